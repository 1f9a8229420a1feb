/*
 * Runs the service's four housekeeping steps on a daemon timer, once per tick: resent-message
 * reports, messages waiting for receipts, the inbound waiting table, and test sends.
 */
package com.briroro.sms.timertask;

import com.briroro.sms.service.ISmsService;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>@description:默认短信定时任务类</p>
 */
public class SmsTimerTaskImpl extends TimerTask implements ISmsTimerTask {
	protected final Log LOG = LogFactory.getLog(this.getClass());
	private ISmsService      smsService;
	
	private Timer  timer;
	/**
	 * Seconds between runs. init multiplies it by 1000, so 1 gives a first run after 1000 ms and
	 * then one every 1000 ms.
	 */
	private int cycle = 1;  //定时间隔（秒）
	
	
	public SmsTimerTaskImpl(ISmsService smsService,int cycle) {
		this.smsService = smsService;
		this.cycle = cycle;
	}

	public void init() {
		// The daemon timer does not keep the JVM alive. A TimerTask can be scheduled only once, so
		// calling init twice on one instance throws.
		timer = new Timer(true);  
		timer.schedule(this, cycle*1000,cycle*1000);	
	}
	
	public void run() {
        smsService.saveReMtRptToLog();     //处理重发短信的状态报告
        smsService.saveMtWaitRptToWait();  //处理等待回执的短信
        smsService.saveMoWaitToMoLog();    //处理上行短信等待表
		smsService.sendTestSms();          //发送测试短信
	}

	public boolean cancel() {
		LOG.debug("======================= 关闭短信回收定时器 =======================");
		// Relies on init having created the timer. Stopping the timer ends its thread before
		// super.cancel marks the task itself cancelled.
		timer.cancel();
		return super.cancel();
	}
}
