/*
 * Template for Quartz jobs: execute takes the Spring ApplicationContext from the merged job data
 * under "application", stamps startTime, runs the subclass's executeInternal, then stamps endTime.
 */
package com.briroro.task;

import java.util.Date;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.context.ApplicationContext;

/**
 * 定时任务基类
 */
public abstract class QuartzJobBase implements StatefulJob {
	private ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public Object getBeanById(String id) {
		return this.applicationContext.getBean(id);
	}
	
	/**
	 * 从任务数据中取出应用上下文，并记录开始和结束时间
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		Map map = context.getMergedJobDataMap();
		// getBeanById depends on this assignment, so a missing "application" entry leaves the
		// field null and bean lookups fail.
		this.applicationContext = (ApplicationContext) map.get("application");
		map.put("startTime", new Date());
		executeInternal(context);
		// This line is not reached when executeInternal throws, so a failed run records only
		// startTime.
		map.put("endTime", new Date());
	}
	
	protected abstract void executeInternal(JobExecutionContext context) throws JobExecutionException;
}
