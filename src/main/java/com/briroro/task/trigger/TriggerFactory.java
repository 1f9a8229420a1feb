/*
 * Builds configured Quartz trigger beans from SysTask records, each paired with its own
 * JobDetailBean. Both builders name the job after the task code and resolve the job class from the
 * task's class path. They give the job access to the Spring context under the key "application",
 * so setApplicationContext must have run before any trigger is made. createSimpleTrigger derives
 * its repeat interval through convertToSecond from the task's interval and unit, while
 * createCronTriggerBean uses the task's time expression.
 */
package com.briroro.task.trigger;

import com.briroro.task.pojos.SysTask;

import java.text.ParseException;
import java.util.Date;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.JobDetailBean;
import org.springframework.scheduling.quartz.SimpleTriggerBean;
import org.springframework.util.ClassUtils;

public class TriggerFactory implements ApplicationContextAware,
		InitializingBean {
	// spring的应用环境
	private ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	public void afterPropertiesSet() throws Exception {

	}

	/**
	 * 创建以间隔循环执行的trigger
	 * 
	 * @param task
	 * @param isrun
	 * @return
	 * @throws ClassNotFoundException
	 * @throws LinkageError
	 * @throws ParseException
	 */
	public SimpleTriggerBean createSimpleTrigger(SysTask task,
			boolean isrun)
			throws ClassNotFoundException, LinkageError, ParseException {
		// The task code serves as the job name and as the suffix of the "detail_" and "trigger_"
		// bean and trigger names, so two tasks sharing a code produce triggers with the same name
		// in group "DEFAULT".
		String taskCode = task.getCode();
		JobDetailBean detail = new JobDetailBean();
		// 设置spring的application
		detail.setApplicationContext(applicationContext);
		// 设置 key
		detail.setApplicationContextJobDataKey("application");
		// bean的名字
		detail.setBeanName("detail_" + taskCode);
		// 设置job的名字
		detail.setName(taskCode);
		// 设置trigger执行的类
		detail.setJobClass(ClassUtils.forName(task.getClassPath()));
		// Runs after every job setter so the detail is complete before the trigger references it.
		// ClassUtils.forName above has already thrown ClassNotFoundException if the class path
		// does not resolve.
		detail.afterPropertiesSet();
		// 获取时间间隔
		Long intervalValue = task.getInterval();
		// 获取时间间隔单位
		String intervalUnit = task.getIntervalUnit();
		// 获取时延
		Long waitTime = task.getRunDelay();
		// 获取间隔时间(毫秒)
		Long repeat = convertToSecond(intervalValue, intervalUnit) * 1000;
		// 创建 循环执行的trigger
		SimpleTriggerBean trigger = new SimpleTriggerBean();
		// The repeat value here is in milliseconds: an interval of 5 with unit "1" converts to 300
		// seconds, then 300000 ms. An unknown unit converts to 0. The run delay is also read in
		// seconds, and it must be non-null when isrun is false because it is multiplied by 1000.
		trigger.setBeanName("trigger_" + taskCode);
		trigger.setJobDetail(detail);
		trigger.setJobName(taskCode);
		// 不立即执行时根据设定的时间延迟执行
		if (!isrun) {
			// 设置延迟时间
			trigger.setStartDelay(waitTime * 1000);
		}
		// 设置trigger执行的间隔时间
		trigger.setRepeatInterval(repeat);
		// A null end time leaves the trigger running with no cut-off.
		trigger.setEndTime(null);
		trigger.setName("trigger_" + taskCode);
		trigger.setGroup("DEFAULT");
		// Finalizes the trigger only after all its properties are set, including the job detail.
		trigger.afterPropertiesSet();
		return trigger;
	}

	/**
	 * 创建cronTrigger
	 * 
	 * @param task
	 * @param isrun
	 * @return
	 * @throws ClassNotFoundException
	 * @throws LinkageError
	 * @throws ParseException
	 */
	public CronTriggerBean createCronTriggerBean(SysTask task, boolean isrun)
			throws Exception {
		// Unlike the interval builder, this one uses no run delay. When isrun is false, no start
		// time is set here.
		String taskCode = task.getCode();
		JobDetailBean detail = new JobDetailBean();
		// 设置spring的application
		detail.setApplicationContext(applicationContext);
		// 设置 key
		detail.setApplicationContextJobDataKey("application");
		// bean的名字
		detail.setBeanName("detail_" + taskCode);
		// 设置trigger执行的类
		detail.setJobClass(ClassUtils.forName(task.getClassPath()));
		detail.setGroup("DEFAULT");
		// 设置job的名字
		detail.setName(taskCode);
		detail.afterPropertiesSet();
		CronTriggerBean trigger = new CronTriggerBean();
		trigger.setBeanName("trigger_" + taskCode); // 设置spring管理的beanid
		trigger.setJobName(taskCode);
		if (isrun) {
			trigger.setStartTime(new Date()); // 设置开始时间 立即执行
		}
		trigger.setEndTime(null); // 设置结束时间
		// The expression comes straight from the task's time parameter. An invalid expression
		// makes this setter throw ParseException, which reaches the caller.
		trigger.setCronExpression(task.getTimeParam()); // 设置时间表达式
		trigger.setJobDetail(detail);
		trigger.setName("trigger_" + taskCode); // 设置名字
		trigger.setGroup("DEFAULT"); // 设置组
		trigger.afterPropertiesSet(); // 完成设置
		return trigger;
	}

	/**
	 * 将秒，分，小时，天 转换为秒
	 * 
	 * @param waitTime
	 * @param waitTimeUnit
	 * @return
	 */
	public Long convertToSecond(Long waitTime, String waitTimeUnit) {
		// Unit codes "0" to "3" mean seconds, minutes, hours and days. For example, 2 with unit
		// "3" gives 2*60*60*24 = 172800. Any other or null unit returns 0. A null value returns
		// null with unit "0" and throws NullPointerException on unboxing with units "1" to "3".
		Long returnVlaue = 0L;
		// 秒 级别的转换
		if ("0".equals(waitTimeUnit)) {
			returnVlaue = waitTime;
		}
		// 分 级别的转换
		if ("1".equals(waitTimeUnit)) {
			returnVlaue = waitTime * 60;
		}
		// 小时 级别的转换
		if ("2".equals(waitTimeUnit)) {
			returnVlaue = waitTime * 60 * 60;
		}
		// 天 级别的转换
		if ("3".equals(waitTimeUnit)) {
			returnVlaue = waitTime * 60 * 60 * 24;
		}
		return returnVlaue;
	}

}
