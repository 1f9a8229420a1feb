/*
 * Drives an SMS gateway through APIClient on a daemon timer. init loads the gateway config, clamps
 * the cycle, connects, and schedules only if the connection succeeds. Each tick, run submits
 * waiting messages, pulls delivery receipts and inbound messages, then calls the same four service
 * steps as the default task. Every gateway call shares the connected flag: connect returns at once
 * while it is set, and a failure in run clears it, releases the client and reconnects.
 */
package com.briroro.sms.timertask.jason;

import com.briroro.sms.pojos.SmsJasonMasConfig;
import com.briroro.sms.pojos.SmsMoWait;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.service.ISmsService;
import com.briroro.sms.timertask.ISmsTimerTask;
import com.jasson.im.api.APIClient;
import com.jasson.im.api.MOItem;
import com.jasson.im.api.RPTItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>@description:Jason的信息机接口</p>
 */

public class SmsTimerTaskJason extends TimerTask implements ISmsTimerTask {
	protected final Log LOG = LogFactory.getLog(this.getClass());
	/**
	 * Shared pattern used to format submit times and to parse gateway report and receive times.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private   ISmsService      smsService;
	private   Timer           timer;

	private   APIClient       handler = new APIClient();
	/**
	 * Set only by connect on a 0 result. Cleared by run's failure path and by cancel.
	 */
	private   boolean         connected = false;
	private   SmsJasonMasConfig masConfig;
	public SmsTimerTaskJason(ISmsService smsService) {
		this.smsService = smsService;	
	}
	
	public void init() {
			masConfig = smsService.getUsingJasonMasConfig(); //当前程序使用的短信接口
		if(masConfig!=null){
			// A null, zero or negative cycle becomes 1, so the period is never below 1000 ms. For
			// example, a cycle of 30 gives a first run after 30000 ms and then one every 30000 ms.
			if(masConfig.getCycle()==null||masConfig.getCycle()<1) masConfig.setCycle(1);
			// If this first connect fails, no timer is created. The task then never runs until a
			// new instance is built and initialised, as the manager's reset does.
			if(connect()){
				timer = new Timer(true);  
				timer.schedule(this, masConfig.getCycle()*1000,masConfig.getCycle()*1000);	
			}
		}else{
			LOG.error("请设置你要使用的JASON短信接口参数！");
		}
	}
	

	private boolean connect(){
		// The early return lets every send and receive call connect first at little cost.
		if(connected) return true; 
		LOG.debug("======================= 正在连接佳讯（Jason）信息机接口 =======================");
		LOG.debug("\t host        信息机地址："  + masConfig.getHost());
		LOG.debug("\t name        API登陆名："  + masConfig.getName());
		LOG.debug("\t password    API登陆密码：******");
		LOG.debug("\t apiid       API编码："    + masConfig.getApiid());
		LOG.debug("\t apiCode     数据库名称："  + masConfig.getDbName());
		LOG.debug("\t Cycle       定时周期："  + masConfig.getCycle());
        int connectRe = handler.init(masConfig.getHost(), masConfig.getName(), masConfig.getPwd(), masConfig.getApiid(), masConfig.getDbName());    	
        
        // A result of 0 means the login succeeded. Any other value leaves connected false.
        if(connectRe==0){
        	LOG.debug("======================= 连接佳讯（Jason）信息机接口成功 =======================");
    		connected = true;  
    		return true; 
        }
		LOG.error("======================= 佳讯（Jason）信息机接口连接异常，请查看接口参数 =======================");
		connected = false;  
		return false;
	}
	/**
	 * 定时处理发送、回执和上行短信，出现异常时释放连接并重新连接
	 */
	@Override
	public void run() {
        // Steps run in a fixed order: submit, then receipts, then inbound, then the service steps
        // that move receipt and inbound rows into their logs.
        try{
            Send();              //发送短信
            RPT();               //接收状态报告
            MO();                //接收上行短信
            smsService.saveReMtRptToLog();     //处理重发短信的状态报告
            smsService.saveMtWaitRptToWait();  //处理等待回执的短信
            smsService.saveMoWaitToMoLog();    //处理上行短信等待表
    		smsService.sendTestSms();          //发送测试短信
        }catch(Exception e){
        	// Catching everything keeps the Timer thread alive, because an exception escaping run
        	// would stop the timer. The rest of this tick is skipped, and the next tick starts
        	// again from Send.
        	e.printStackTrace();
        	connected = false;
        	handler.release();
        	this.connect();
        }
	}

	public boolean cancel() {
		LOG.debug("======================= 关闭佳讯（Jason）信息机接口定时器 =======================");
		// timer is null when init found no config or could not connect.
		if(timer!=null) timer.cancel();
		// The client is released only if a login is active. The flag is cleared either way, so a
		// later connect logs in again.
		if(connected) handler.release();
		connected = false;
		return super.cancel();
	}
	/**
	 * 把所有未发送的短信发送出去，发送成功后状态改为等待回执
	 */
	private void Send() {
		List<SmsMtWait>  waittingList = smsService.getWaittingSendList();
		if(waittingList.size()>0){
			LOG.debug("等待发送记录数："+waittingList.size());
		}
		for(SmsMtWait sms:waittingList){
			//不发送空白短信
			if(sms.getContent()!=null&&sms.getContent().trim().length()>0){
				// Blank or null content is skipped before sending. sendSM returns null when there
				// is no connection.
				SubmitResponse  sr =sendSM(sms.getMobile(), sms.getContent(), sms.getMtTime(), sms.getSmsId(),sms.getExNumber());
				//只要错误代码是0标识发送成功。
				if(sr!=null&&sr.getState()==0){  //发送成功
					// Only state 0 moves a message to waiting-for-receipt and saves it. Any other
					// result leaves the message unchanged.
					sms.setRptCode(SmsMtWait.RptCodeWaitRPT); //状态：等待RPT回执
					sms.setRptDesc("等待回执");
					smsService.save(sms);
				}	
			}
		}
	}
	/**
	 * 接收信息机发送的状态报告，并处理状态报告数据
	 */
	private void RPT() {
		// Both arguments are passed as -1. The result is an empty array when there is no
		// connection or the gateway returns null.
		RPT[]   rpts = this.receiveRPT(-1, -1);
		for(RPT rpt:rpts){
			// Lookup uses the serial and the mobile together. A receipt with no matching waiting
			// message is dropped.
			SmsMtWait sms = smsService.getWaittingRPTBySmId(rpt.getSmID(),rpt.getMobile());
			if(sms!=null){
				// Only the exact success code is copied. Every other code is stored as
				// SmsMtWait.RptCodeFailure, so detailed failure codes are not kept.
				if(rpt.getCode()==SmsMtWait.RptCodeSuccess){
					sms.setRptDesc("发送成功");
					sms.setRptCode(rpt.getCode());
				}else{
					sms.setRptDesc("发送失败");
					sms.setRptCode(SmsMtWait.RptCodeFailure);
				}
				sms.setRptTime(rpt.getRptTime());
				smsService.save(sms);
			}
		}
	}
	
	/**
	 * 接收信息机发送的上行短信数据
	 */
	private void MO() {
		// Each inbound item becomes one new SmsMoWait row. run calls saveMoWaitToMoLog after this
		// within the same tick.
		MO[]  mos = this.receiveMO(-1, -1);
		for(MO mo:mos){
			SmsMoWait smsMoWait = new SmsMoWait();
			smsMoWait.setExNumber(mo.getExNumber());
			smsMoWait.setContent(mo.getContent());
			smsMoWait.setMobile(mo.getMobile());
			smsMoWait.setMoTime(mo.getMoTime());
			
			smsService.save(smsMoWait);
		}
	}
	
	// ---------------------------------- 发送 ---------------------------------- 
	private SubmitResponse sendSM(String mobile,String content,Date sendTime,long smID,long exNumber){
		// Wraps the single mobile in a one-element array for the array overload.
		return sendSM(new String[]{mobile},content,sendTime,smID,exNumber);
	}
	//---------------------------------- 定时发送 --------------------------------
	
	private SubmitResponse sendSM(String[] mobiles,String content,Date sendTime,long smID,long exNumber){
		if(connect()){
			// A null send time becomes the current time, which is formatted with sdf before it
			// goes to the gateway.
			if(sendTime==null){ //如果定时时间无，则默认为当前时间
				sendTime = new Date();
			}
            int state = -1;
            // Blank content never reaches the gateway. state stays -1, and getStateDesc maps that
            // to its -1 text.
            if(content.trim().length()>0)
            	state = handler.sendSM(mobiles, content, sdf.format(sendTime), smID, exNumber);
            // A response is returned for any state, and Send checks getState. A null return means
            // there was no connection.
            return new SubmitResponse(state, getStateDesc(state),sendTime);
		}
		return null;
	}
	
	private SubmitResponse sendSM(String mobile,String content,Date sendTime,long smID,long exNumber,String url){
		return sendSM(new String[]{mobile},content,sendTime,smID,exNumber,url);
	}
	
	private SubmitResponse sendSM(String[] mobiles,String content,Date sendTime,long smID,long exNumber,String url){
		if(connect()){
			if(sendTime==null){ //如果定时时间无，则默认为当前时间
				sendTime = new Date();
			}
			int state = -1;
			if(content.trim().length()>0)
				state = handler.sendSM(mobiles, content, smID, exNumber, url, sdf.format(sendTime));
			return new SubmitResponse(state, getStateDesc(state),sendTime);
		}
		return null;
	}

	//---------------------------------- 接收 ---------------------------------- 	
	/*** 接收信息机状态报告
	 * @param smId 系统流水号
	 * @param amount 接收数量
	 * @return 回执数据
	 */
	private RPT[] receiveRPT(long smId,int amount){
		if(connect()){
            RPTItem[] rptItems = handler.receiveRPT(smId, amount);    
            if(rptItems!=null){
            	if(rptItems.length>0) {
            		LOG.debug("回执数量：" + rptItems.length);
            	}
        		RPT[] rpts = new RPT[rptItems.length];
                for (int i = 0; i < rptItems.length; i++) {
                	RPTItem item = rptItems[i];
                	String desc = iso2gbk(item.getDesc());
                	// A receipt with code 0 and no description gets the success text, so the log
                	// line shows a readable status.
                	if(desc == null && item.getCode() == 0) desc = "发送成功";
                	rpts[i] = new RPT(item.getMobile(), item.getSmID(),item.getCode(), desc, toDate(item.getRptTime()));
                	LOG.debug("RPT :"+rpts[i].toString());
                }
            	return rpts;
            }
		}
		return new RPT[0];
	}
	
	/**接收上行
	 * @param smId 系统流水号
	 * @param amount 接收数量
	 * @return 上行数据
	 */
	private MO[] receiveMO(long smId,int amount){
		if(connect()){
            // Both arguments are passed as -1. No connection or a null result yields an empty
            // array.
            MOItem[] moItem = handler.receiveSM( smId, amount);
            if(moItem!=null){
            	MO[]  mos = new MO[moItem.length];
            	for (int i = 0; i < moItem.length; i++) {
            		MOItem item = moItem[i];
            		mos[i] = new MO(item.getMobile(),item.getSmID(),iso2gbk(item.getContent()),toDate(item.getMoTime()));
            		LOG.debug("佳讯上行MO :"+mos[i].toString());
            	}
            	return mos;
            }
		}
		return new MO[0];
	}
	//---------------------------------- 公共方法 ---------------------------------- 
	
	private static String getStateDesc(int code){
		// Codes 0 through -7 each have fixed text. Any other code, for example 5 or -8, falls to
		// the default unknown-failure text.
		switch (code) {
		case 0:  return "操作成功";
		case -1: return "连接数据库出错";
		case -2: return "数据库关闭失败";
		case -3: return "数据库插入错误";
		case -4: return "数据库删除错误";
		case -5: return "数据库查询错误";
		case -6: return "参数错误";
        case -7: return "API编码非法";
		default:  return "提交失败,未知错误";
		}
	}
	private static String iso2gbk(String str){
		if(str==null) return null;
		try{
			// Treats each char of str as one ISO-8859-1 byte and decodes those bytes as GBK. If
			// either charset is unsupported, the result is "" rather than null.
			return new String(str.getBytes("iso8859-1"),"gbk");
		}catch(Exception er){
			return "";
		}
	}

	private static Date toDate(String strDate){
		try {
			// A string that does not match the pattern yields the current time, so one bad
			// timestamp does not fail the whole batch.
			return sdf.parse(strDate);
		} catch (ParseException pe) {
		  return new Date();
		}
	}
	
}
