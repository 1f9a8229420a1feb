/*
 * Runs one full round trip through the MAS database-backed timer task. A queued message is pushed
 * to the MAS api_mt table, and a report and a reply are injected into api_rpt and api_mo. A second
 * run moves everything into the local log tables. The application's timer manager is cancelled
 * first, so only the test drives the task, and it is re-initialised in finally. db uses the
 * application DataSource, while mas opens MariaDB on port 3306 with the credentials of the active
 * MAS config.
 */
package com.briroro.sms.timertask.jason;

import com.briroro.junit.SpringTestCase;
import com.briroro.sms.pojos.SmsJasonMasConfig;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.service.ISmsService;
import com.briroro.sms.timertask.ITimerTaskManager;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class SmsTimerTaskJasonTest extends SpringTestCase {
	/**
	 * OK receives a success report and BAD a failure report.
	 */
	private static final String OK = "13900000011", BAD = "13900000012";
	protected ISmsService smsService;
	protected ITimerTaskManager timerTaskManager;
	protected DataSource dataSource;
	private JdbcTemplate db;
	private JdbcTemplate mas;

	public SmsTimerTaskJasonTest() {
		setPopulateProtectedVariables(true);
	}

	private void clean() {
		// Deletes local and MAS rows for the two numbers only. It runs before and after the test
		// so reruns start empty.
		for (String table : new String[] { "sms_mo_wait", "sms_mo_log", "sms_mt_log", "sms_mt_wait" })
			db.update("delete from " + table + " where MOBILE in (?, ?)", OK, BAD);
		for (String table : new String[] { "api_mt", "api_rpt", "api_mo" })
			mas.update("delete from " + table + " where mobile in (?, ?)", OK, BAD);
	}

	private int count(String sql, Object... args) {
		// Used both for counts and for reading a single RPT_CODE value as an int.
		return db.queryForInt(sql, args);
	}

	public void testMasCycle() throws Exception {
		SmsJasonMasConfig cfg = smsService.getUsingJasonMasConfig();
		db = new JdbcTemplate(dataSource);
		mas = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://" + cfg.getHost() + ":3306/"
				+ cfg.getDbName(), cfg.getName(), cfg.getPwd()));
		timerTaskManager.cancel();
		SmsTimerTaskJason task = new SmsTimerTaskJason(smsService);
		// init() then cancel() prepares the task without scheduling it, so run() below is called
		// only by hand.
		task.init();
		task.cancel();
		clean();
		try {
			smsService.sendSMS("junit", "MAS测试", new String[] { OK, BAD }, null);
			// The first run sends both numbers to MAS and leaves them waiting for a report.
			task.run();
			assertEquals(2, count("select count(*) from sms_mt_wait where MOBILE in (?, ?) and RPT_CODE = ?", OK, BAD,
					SmsMtWait.RptCodeWaitRPT));
			Map<String, Object> mt = mas.queryForMap("select sm_id, ex_number, content from api_mt where mobile = ?", OK);
			assertEquals("MAS测试", mt.get("content"));
			// Both report rows share OK's sm_id. Code 0 "DELIVRD" goes to OK and code 5 "UNDELIV"
			// to BAD.
			mas.update("insert into api_rpt (sm_id, mobile, code, rpt_desc) values (?, ?, 0, 'DELIVRD'), (?, ?, 5, 'UNDELIV')",
					mt.get("sm_id"), OK, mt.get("sm_id"), BAD);
			// The reply carries OK's ex_number, which is how it is matched to OK's sent message.
			mas.update("insert into api_mo (mobile, ex_number, content) values (?, ?, '回复')", OK, mt.get("ex_number"));
			task.run();
			// After the second run nothing waits. OK is logged with RPT_CODE 0 and BAD with -1.
			assertEquals(0, count("select count(*) from sms_mt_wait where MOBILE in (?, ?)", OK, BAD));
			assertEquals(0, count("select RPT_CODE from sms_mt_log where MOBILE = ?", OK));
			assertEquals(-1, count("select RPT_CODE from sms_mt_log where MOBILE = ?", BAD));
			// Joining on SMS_FLAG checks that the reply was linked to OK's sent message.
			assertEquals("回复", db.queryForObject("select l.CONTENT from sms_mo_log l join sms_mt_log m"
					+ " on l.SMS_FLAG = m.SMS_FLAG where l.MOBILE = ? and m.MOBILE = ?", String.class, OK, OK));
		} finally {
			clean();
			timerTaskManager.init();
		}
	}
}
