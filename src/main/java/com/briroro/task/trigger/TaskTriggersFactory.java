/*
 * Spring factory bean that turns the available SysTask records into a list of Quartz trigger
 * beans. afterPropertiesSet checks that both collaborators are injected and loads the task list
 * once from the service. getObject then walks that cached list and asks TriggerFactory for an
 * interval trigger or a cron trigger, depending on each task's type code. Because isSingleton
 * returns false and getObject builds a new list on every call, each lookup gets fresh trigger
 * objects built from the same loaded tasks.
 */
package com.briroro.task.trigger;

import com.briroro.task.pojos.SysTask;
import com.briroro.task.service.ISysTaskService;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.SimpleTriggerBean;
import org.springframework.util.Assert;

/*
 * 生成产生的任务
 */
public class TaskTriggersFactory implements FactoryBean, InitializingBean {
	// 日志信息记录
	private static final Log log = LogFactory.getLog(TaskTriggersFactory.class);
	// 任务信息的提供types
	private ISysTaskService sysTaskService;
	// 任务生成的 提供者
	private TriggerFactory triggerFactory;
	// 任务信息列表
	private List<SysTask> tasks;

	/**
	 * A missing job class, a bad cron expression or any other failure in TriggerFactory propagates
	 * out of here, so one broken task aborts the whole list.
	 */
	public Object getObject() throws Exception {
		// 获取所有的trigger并且保存起来
		List list = new LinkedList();
		for (SysTask task : tasks) {
			String taskType = task.getTaskType();
			// Type "0" takes an interval trigger and forces its repeat count to 0 so it fires
			// once. Type "1" leaves the repeat count as the trigger bean sets it. Types "2" and
			// "3" both use the cron expression, and any other code is skipped without a log entry.
			if ("0".equals(taskType)) {
				// 创建 仅仅执行一次的 是简单trigger的一种处理形式
				SimpleTriggerBean trigger = triggerFactory.createSimpleTrigger(task, false);
				trigger.setRepeatCount(0);
				list.add(trigger);
				log.debug(task.getName() + "任务在即时任务触发器中被加载!");
			} else if ("1".equals(taskType)) {
				// 创建 循环执行的 是简单trigger的一种处理方式
				SimpleTriggerBean trigger = triggerFactory.createSimpleTrigger(task, false);
				list.add(trigger);
				log.debug(task.getName() + "任务在循环任务触发器中被加载!");
			} else if ("2".equals(taskType) || "3".equals(taskType)) {
				// 创建按照表达式执行的trigger
				CronTriggerBean trigger = triggerFactory.createCronTriggerBean(task, false);
				list.add(trigger);
				log.debug("任务" + task.getName() + "任务在表达式任务触发器中被加载!");
			}
		}
		return list;
	}

	/**
	 * Reports LinkedList, matching the concrete list getObject returns.
	 */
	public Class getObjectType() {
		return LinkedList.class;
	}

	public boolean isSingleton() {
		return false;
	}

	/**
	 * Spring runs this after injection. Assert.notNull throws IllegalArgumentException if either
	 * collaborator is missing. The loaded list is what getObject iterates, so calling getObject
	 * before this point would hit a null list.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(sysTaskService);
		Assert.notNull(triggerFactory);
		tasks = sysTaskService.getAvailTask();
	}

	public void setSysTaskService(ISysTaskService sysTaskService) {
		this.sysTaskService = sysTaskService;
	}

	public void setTriggerFactory(TriggerFactory triggerFactory) {
		this.triggerFactory = triggerFactory;
	}

}
