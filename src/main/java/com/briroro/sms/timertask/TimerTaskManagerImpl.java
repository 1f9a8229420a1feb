/*
 * Asks the service for the SMS interface config in use and starts the matching timer task. The
 * config id selects one of three task types. Any other id starts nothing, and a missing config is
 * only logged. reset stops whatever is running and then runs init again, so a changed config takes
 * effect on the same manager.
 */
package com.briroro.sms.timertask;

import com.briroro.sms.pojos.SmsConfig;
import com.briroro.sms.service.ISmsService;
import com.briroro.sms.timertask.jason.SmsTimerTaskJason;
import com.briroro.sms.timertask.smproxy.SMProxyTimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>@description:短信定时任务管理器</p>
 */

public class TimerTaskManagerImpl implements ITimerTaskManager {
	protected final Log LOG = LogFactory.getLog(this.getClass());
	private   ISmsService      smsService;
	private   SmsConfig        smsConfig;     //当前程序使用的短信接口
	private ISmsTimerTask      timerTask;     //当前短信接口对应的定时任务
	private ISmsTimerTask      smsTimerTask;  //备用定时任务
	


	public TimerTaskManagerImpl(ISmsService smsService) {
		this.smsService = smsService;
	}

	public void init() {
		//当前程序所使用的短信接口
        smsConfig = smsService.getUsingSmsConfig();
		if(smsConfig!=null){
			// Ids are compared exactly and case-sensitively, so the config must hold one of these
			// three literal values.
			if(smsConfig.getId().equals("jason")){
				//Jason的信息机接口
				timerTask = new SmsTimerTaskJason(this.smsService);
				timerTask.init();
			}else if(smsConfig.getId().equals("roya")){
				//默认定时器
				timerTask = new SmsTimerTaskImpl(this.smsService,1);
				timerTask.init();
			}else if(smsConfig.getId().equals("SMProxy")){
				//SMProxy接口
				timerTask = new SMProxyTimerTask(this.smsService);
				timerTask.init();
			}
			
		}else{
			LOG.error("没有设置短信接口");
		}
	}
	
	public void reset() {
		// Cancelling first stops the old timer from running alongside the new one. init builds a
		// fresh task object, which is needed because a cancelled TimerTask cannot be scheduled
		// again.
		this.cancel();
		this.init();
		
	}


	public boolean cancel() {
		if(smsTimerTask!=null) smsTimerTask.cancel();
		if(timerTask!=null) timerTask.cancel();
		return true;
	}
	



}
