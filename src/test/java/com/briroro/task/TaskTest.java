/*
 * Follows scheduled-task definitions from the save action through to Quartz triggers. save() posts
 * form parameters to TaskAction through a mock request, asserts a null forward, and returns the
 * JSON the action wrote. saveFour() stores one task of each type 0 to 3 (once, interval, weekly,
 * monthly), all with TestJob and a run delay of 5. testTriggers builds triggers from the stored
 * tasks, then fires the weekly task's job by hand and expects one more message queued for
 * superadmin. testTriggerFactory covers unit conversion and an invalid cron expression.
 */
package com.briroro.task;

import com.briroro.junit.DaoTestCase;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.service.ISmsService;
import com.briroro.task.action.TaskAction;
import com.briroro.task.job.TestJob;
import com.briroro.task.pojos.SysTask;
import com.briroro.task.service.ISysTaskService;
import com.briroro.task.trigger.TaskTriggersFactory;
import com.briroro.task.trigger.TriggerFactory;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.scheduling.quartz.JobDetailAwareTrigger;

public class TaskTest extends DaoTestCase {
	protected ISysTaskService sysTaskService;
	protected TriggerFactory triggerFactory;
	protected ISmsService smsService;

	public TaskTest() {
		setPopulateProtectedVariables(true);
	}

	/**
	 * params holds name/value pairs, so its length must be even.
	 */
	private String save(String code, String taskType, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("name", "junit " + code);
		request.setParameter("code", code);
		request.setParameter("classPath", TestJob.class.getName());
		request.setParameter("status", "A");
		request.setParameter("runDelay", "5");
		request.setParameter("taskType", taskType);
		for (int i = 0; i < params.length; i += 2)
			request.setParameter(params[i], params[i + 1]);
		MockHttpServletResponse response = new MockHttpServletResponse();
		TaskAction action = new TaskAction();
		action.setSysTaskService(sysTaskService);
		// A null forward means the action wrote its JSON answer directly to the response.
		assertNull(action.save(null, null, request, response));
		return response.getContentAsString();
	}

	private void saveFour() throws Exception {
		save("junit0", "0");
		save("junit1", "1", "interval", "2", "intervalUnit", "1");
		// Weekly on day 2 at 08:30 becomes the cron "0 30 8 ? * 2", and Quartz day 2 is Monday.
		assertTrue(save("junit2", "2", "assignWeek", "2", "zhoue", "2", "assignHour", "8", "assignMinute", "30")
				.contains("\"success\":true"));
		// Day 15 at 06:05 becomes the monthly cron "0 5 6 15 * ?".
		save("junit3", "3", "assignDay", "15", "assignHour", "6", "assignMinute", "5");
	}

	private SysTask task(String code) {
		return sysTaskService.findUniqueBy("code", code);
	}

	/**
	 * Counts waiting messages owned by superadmin, so a before/after difference isolates what the
	 * job queued.
	 */
	private int queued() {
		int n = 0;
		for (SmsMtWait w : smsService.getWaittingSendList())
			if ("superadmin".equals(w.getUsername()))
				n++;
		return n;
	}

	public void testSave() throws Exception {
		saveFour();
		assertEquals("0 30 8 ? * 2", task("junit2").getTimeParam());
		assertEquals("每周一的8时30分", task("junit2").getDispTimeParam());
		assertEquals("0 5 6 15 * ?", task("junit3").getTimeParam());
		assertEquals("每月15号的6时5分运行一次", task("junit3").getDispTimeParam());
		// Reusing code junit2 is refused with a failure message, and the stored task keeps type 2.
		String answer = save("junit2", "1", "interval", "1", "intervalUnit", "0");
		assertTrue(answer.contains("\"failure\":true"));
		assertTrue(answer.contains("code为junit2的任务已经存在!"));
		assertEquals("2", task("junit2").getTaskType());
	}

	public void testTriggers() throws Exception {
		saveFour();
		// Type 9 is not one of the handled types, and the factory builds no trigger for it.
		save("junit9", "9");
		TaskTriggersFactory factory = new TaskTriggersFactory();
		factory.setSysTaskService(sysTaskService);
		factory.setTriggerFactory(triggerFactory);
		// afterPropertiesSet() builds the trigger list that getObject() then returns, keyed here
		// by trigger name.
		factory.afterPropertiesSet();
		Map<String, Trigger> triggers = new HashMap<String, Trigger>();
		for (Object o : (List<?>) factory.getObject())
			triggers.put(((Trigger) o).getName(), (Trigger) o);
		for (int i = 0; i < 4; i++)
			triggers.get("trigger_junit" + i).validate();
		assertFalse(triggers.containsKey("trigger_junit9"));
		SimpleTrigger once = (SimpleTrigger) triggers.get("trigger_junit0");
		assertEquals(0, once.getRepeatCount());
		// The one-shot trigger starts after the 5-second run delay, so its start lies more than 3
		// s ahead.
		assertTrue(once.getStartTime().getTime() > System.currentTimeMillis() + 3000);
		SimpleTrigger loop = (SimpleTrigger) triggers.get("trigger_junit1");
		assertEquals(SimpleTrigger.REPEAT_INDEFINITELY, loop.getRepeatCount());
		// Interval 2 with unit 1 (minutes) is 2 × 60 = 120 s, which the trigger stores as 120000
		// ms.
		assertEquals(120000L, loop.getRepeatInterval());
		assertEquals("0 30 8 ? * 2", ((CronTrigger) triggers.get("trigger_junit2")).getCronExpression());
		assertEquals("0 5 6 15 * ?", ((CronTrigger) triggers.get("trigger_junit3")).getCronExpression());

		Trigger trigger = triggers.get("trigger_junit2");
		JobDetail detail = ((JobDetailAwareTrigger) trigger).getJobDetail();
		// The job is built from its class and run with a fired bundle holding this detail and
		// trigger, so no scheduler is involved.
		Job job = (Job) detail.getJobClass().newInstance();
		int before = queued();
		job.execute(new JobExecutionContext(null, new TriggerFiredBundle(detail, trigger, null, false, null, null,
				null, null), job));
		assertEquals(before + 1, queued());
	}

	public void testTriggerFactory() throws Exception {
		// Units 0 to 3 are seconds, minutes, hours and days, so 2 gives 2, 120, 7200 and 172800
		// seconds. Unit "4" yields 0.
		assertEquals(2L, triggerFactory.convertToSecond(2L, "0").longValue());
		assertEquals(120L, triggerFactory.convertToSecond(2L, "1").longValue());
		assertEquals(7200L, triggerFactory.convertToSecond(2L, "2").longValue());
		assertEquals(172800L, triggerFactory.convertToSecond(2L, "3").longValue());
		assertEquals(0L, triggerFactory.convertToSecond(2L, "4").longValue());
		SysTask bad = new SysTask();
		bad.setCode("junitbad");
		bad.setClassPath(TestJob.class.getName());
		// Minute 61 is out of range, so building the cron trigger must throw ParseException.
		bad.setTimeParam("0 61 8 ? * 2");
		try {
			triggerFactory.createCronTriggerBean(bad, false);
			fail();
		} catch (ParseException e) {
		}
	}
}
