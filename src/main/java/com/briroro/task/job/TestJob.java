/*
 * Sample job that, on each trigger, fetches the smsService bean from the Spring context supplied
 * by QuartzJobBase and sends a fixed test SMS.
 */
package com.briroro.task.job;

import com.briroro.sms.service.ISmsService;
import com.briroro.task.QuartzJobBase;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 测试定时任务
 */
public class TestJob extends QuartzJobBase{
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		ISmsService smsService=(ISmsService) this.getBeanById("smsService");
		smsService.sendSMS("superadmin", "测试", "13800000000", null);
	}
}
