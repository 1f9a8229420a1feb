/*
 * Integration tests of the SMS service: how counters advance and wrap on send, which messages are
 * due, moving finished messages to the log, resetting stale waits, filing replies, and the
 * test-message switch. Constants are changed on the persistent SmsConstants objects and checked
 * through JDBC after a flush, so stored values are always read through stored().
 */
package com.briroro.sms.service.impl;

import com.briroro.junit.DaoTestCase;
import com.briroro.sms.dao.ISmsConstantsDao;
import com.briroro.sms.dao.ISmsMoLogDao;
import com.briroro.sms.dao.ISmsMoWaitDao;
import com.briroro.sms.dao.ISmsMtLogDao;
import com.briroro.sms.dao.ISmsMtWaitDao;
import com.briroro.sms.pojos.SmsMoLog;
import com.briroro.sms.pojos.SmsMoWait;
import com.briroro.sms.pojos.SmsMtLog;
import com.briroro.sms.pojos.SmsMtWait;

import java.util.Date;
import java.util.List;

public class ISmsServiceImplTest extends DaoTestCase {
	/**
	 * One day in milliseconds, used to place message times in the past or future.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	protected ISmsServiceImpl smsService;
	protected ISmsConstantsDao smsConstantsDao;
	protected ISmsMtWaitDao smsMtWaitDao;
	protected ISmsMtLogDao smsMtLogDao;
	protected ISmsMoWaitDao smsMoWaitDao;
	protected ISmsMoLogDao smsMoLogDao;

	public ISmsServiceImplTest() {
		setPopulateProtectedVariables(true);
	}

	private void set(String key, String value) {
		// Changes the loaded constant in place; the new value reaches the table only when the
		// session is flushed.
		smsConstantsDao.get(key).setPValue(value);
	}

	private String stored(String key) {
		smsConstantsDao.flush();
		return (String) jdbcTemplate.queryForObject("select p_value from sms_constants where p_key = ?",
				new Object[] { key }, String.class);
	}

	/**
	 * age is subtracted from now, so a positive age gives a past send time and a negative one a
	 * future time.
	 */
	private SmsMtWait wait(Integer rptCode, long age) {
		SmsMtWait w = new SmsMtWait();
		w.setMobile("13900000001");
		w.setRptCode(rptCode);
		w.setMtTime(new Date(System.currentTimeMillis() - age));
		return smsMtWaitDao.save(w);
	}

	private SmsMoWait mo(long exNumber) {
		SmsMoWait mo = new SmsMoWait();
		mo.setMobile("13900000002");
		mo.setExNumber(exNumber);
		mo.setContent("junit3 mo " + exNumber);
		return smsMoWaitDao.save(mo);
	}

	public void testSendSmsAdvancesCounters() {
		set("ThisExNumber", "100");
		set("ThisSmId", "200");
		// One message moves each counter up by one: 100 to 101 and 200 to 201.
		SmsMtWait one = smsService.sendSMS("junit3", "c", "13900000001", null);
		assertEquals(101L, one.getExNumber().longValue());
		assertEquals(201L, one.getSmsId().longValue());
		assertEquals(SmsMtWait.RptCodeWaitMT, one.getRptCode());
		Date at = new Date(System.currentTimeMillis() + DAY);
		// A batch to two numbers takes one step for the whole send, so both rows share 102 and
		// 202.
		List<SmsMtWait> many = smsService.sendSMS("junit3", "c", new String[] { "13900000002", "13900000003" }, at);
		assertEquals(2, many.size());
		for (SmsMtWait w : many) {
			assertEquals(102L, w.getExNumber().longValue());
			assertEquals(202L, w.getSmsId().longValue());
			assertEquals(at, w.getMtTime());
		}
		assertEquals("102", stored("ThisExNumber"));
		assertEquals("202", stored("ThisSmId"));
		assertEquals(3, jdbcTemplate.queryForInt("select count(*) from sms_mt_wait where USERNAME = 'junit3'"));
		// A null number array yields an empty list.
		assertTrue(smsService.sendSMS("junit3", "c", (String[]) null, null).isEmpty());
	}

	public void testCountersSavedWhenRowsMissing() {
		// With both counter rows gone, the first send starts each counter at 1 and stores it.
		jdbcTemplate.update("delete from sms_constants where p_key in ('ThisExNumber', 'ThisSmId')");
		smsService.sendSMS("junit3", "c", "13900000001", null);
		assertEquals("1", stored("ThisExNumber"));
		assertEquals("1", stored("ThisSmId"));
	}

	public void testCountersWrapAtLimits() {
		set("MaxexNumber", "10000");
		set("ThisExNumber", "10000");
		set("MaxSmId", "100");
		set("ThisSmId", "99999999");
		// ThisExNumber equal to MaxexNumber wraps to 1, and ThisSmId at 99999999 also wraps to 1.
		SmsMtWait w = smsService.sendSMS("junit3", "c", "13900000001", null);
		assertEquals(1L, w.getExNumber().longValue());
		assertEquals(1L, w.getSmsId().longValue());
		set("ThisExNumber", "9999");
		set("ThisSmId", "99999998");
		// One below the limits, both advance normally: 9999 goes to 10000, and 99999998 goes to
		// 99999999 even with MaxSmId at 100.
		w = smsService.sendSMS("junit3", "c", "13900000001", null);
		assertEquals(10000L, w.getExNumber().longValue());
		assertEquals(99999999L, w.getSmsId().longValue());
		assertEquals("10000", stored("ThisExNumber"));
	}

	public void testWaittingSendListLeavesFutureRows() {
		SmsMtWait due = wait(SmsMtWait.RptCodeWaitMT, 60000);
		SmsMtWait future = wait(SmsMtWait.RptCodeWaitMT, -DAY);
		SmsMtWait sent = wait(SmsMtWait.RptCodeWaitRPT, 60000);
		// Only a WaitMT row whose time has passed is selected; a future time or WaitRPT status
		// keeps a row out.
		List<SmsMtWait> list = smsService.getWaittingSendList();
		assertTrue(list.contains(due));
		assertFalse(list.contains(future));
		assertFalse(list.contains(sent));
	}

	public void testSaveReMtRptToLog() {
		SmsMtWait ok = wait(SmsMtWait.RptCodeSuccess, 0);
		SmsMtWait failed = wait(SmsMtWait.RptCodeFailure, 0);
		SmsMtWait waiting = wait(SmsMtWait.RptCodeWaitRPT, 0);
		// Rows with a success or failure code move to the log under the same smsFlag, keeping code
		// and mobile; a row still waiting for its report stays.
		smsService.saveReMtRptToLog();
		for (SmsMtWait w : new SmsMtWait[] { ok, failed }) {
			assertNull(smsMtWaitDao.get(w.getSmsFlag()));
			SmsMtLog log = smsMtLogDao.get(w.getSmsFlag());
			assertEquals(w.getRptCode(), log.getRptCode());
			assertEquals("13900000001", log.getMobile());
		}
		assertNotNull(smsMtWaitDao.get(waiting.getSmsFlag()));
		assertNull(smsMtLogDao.get(waiting.getSmsFlag()));
	}

	public void testSaveMtWaitRptToWait() {
		SmsMtWait old = wait(SmsMtWait.RptCodeWaitRPT, 31 * DAY);
		SmsMtWait recent = wait(SmsMtWait.RptCodeWaitRPT, 29 * DAY);
		// A WaitRPT row sent 31 days ago is set back to WaitMT, while one sent 29 days ago is left
		// as it is.
		smsService.saveMtWaitRptToWait();
		smsMtWaitDao.flush();
		String sql = "select RPT_CODE from sms_mt_wait where SMS_FLAG = ?";
		assertEquals(SmsMtWait.RptCodeWaitMT.intValue(), jdbcTemplate.queryForInt(sql, old.getSmsFlag()));
		assertEquals(SmsMtWait.RptCodeWaitRPT.intValue(), jdbcTemplate.queryForInt(sql, recent.getSmsFlag()));
	}

	public void testSaveMoWaitToMoLogLinksSentLog() {
		SmsMtLog older = new SmsMtLog();
		older.setMobile("13900000002");
		older.setExNumber(4321L);
		// Dated a day earlier, so that of two logs with the same mobile and extension number the
		// reply is expected to link to the newer one.
		older.setCreated(new Date(System.currentTimeMillis() - DAY));
		smsMtLogDao.save(older);
		SmsMtLog sent = new SmsMtLog();
		sent.setMobile("13900000002");
		sent.setExNumber(4321L);
		sent = smsMtLogDao.save(sent);
		SmsMoWait reply = mo(4321L);
		SmsMoWait stray = mo(4322L);
		// Both waiting replies leave the wait table. The reply whose extension matches a sent log
		// links to it, and the stray one gets a null link.
		smsService.saveMoWaitToMoLog();
		assertNull(smsMoWaitDao.get(reply.getId()));
		assertNull(smsMoWaitDao.get(stray.getId()));
		List<SmsMoLog> logs = smsMoLogDao.findBy("mobile", "13900000002");
		assertEquals(2, logs.size());
		for (SmsMoLog log : logs) {
			assertEquals("junit3 mo " + log.getExNumber(), log.getContent());
			assertEquals(log.getExNumber() == 4321L ? sent : null, log.getSmsMtLog());
		}
	}

	public void testSendTestSmsOnlyWhenTrue() {
		String sql = "select count(*) from sms_mt_wait where MOBILE = '13800000000' and USERNAME = 'admin'";
		int before = jdbcTemplate.queryForInt(sql);
		set("ThisSmId", "500");
		set("IsSendTestSMS", "false");
		// With the switch at "false" nothing is sent and ThisSmId stays 500. With "true", one
		// admin message to 13800000000 is queued and the id moves to 501.
		smsService.sendTestSms();
		assertEquals("500", stored("ThisSmId"));
		set("IsSendTestSMS", "true");
		smsService.sendTestSms();
		assertEquals("501", stored("ThisSmId"));
		assertEquals(before + 1, jdbcTemplate.queryForInt(sql));
	}
}
