/*
 * Checks that init on the four SMS configuration DAOs keeps rows that were changed beforehand and
 * re-creates a deleted constant row, with IsSendTestSMS coming back as "false".
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.junit.DaoTestCase;

public class SmsDaoInitTest extends DaoTestCase {
	protected SmsConfigDaoImpl smsConfigDao;
	protected SmsJasonMasConfigDaoImpl smsJasonMasConfigDao;
	protected SMProxyConfigDaoImpl smproxyConfigDao;
	protected SmsConstantsDaoImpl smsConstantsDao;

	public SmsDaoInitTest() {
		setPopulateProtectedVariables(true);
	}

	private String value(String sql) {
		return (String) jdbcTemplate.queryForObject(sql, String.class);
	}

	public void testInitLeavesExistingRows() {
		// Each update must hit exactly one row, which proves the seeded row exists before init
		// runs.
		assertEquals(1, jdbcTemplate.update("update sms_config set state = 1 where id = 'roya'"));
		assertEquals(1, jdbcTemplate.update("update sms_jason_mas_config set cycle = 77 where id = 1"));
		assertEquals(1, jdbcTemplate.update("update sms_smproxy_config set port = '7777' where id = 1"));
		assertEquals(1, jdbcTemplate.update("update sms_constants set p_value = '12345' where p_key = 'MaxSmId'"));
		assertEquals(1, jdbcTemplate.update("delete from sms_constants where p_key = 'IsSendTestSMS'"));
		smsConfigDao.init();
		smsJasonMasConfigDao.init();
		smproxyConfigDao.init();
		smsConstantsDao.init();
		// Flushed so that the recreated constant is visible to the JDBC reads below.
		smsConstantsDao.flush();
		assertEquals("1", value("select state from sms_config where id = 'roya'"));
		assertEquals("77", value("select cycle from sms_jason_mas_config where id = 1"));
		assertEquals("7777", value("select port from sms_smproxy_config where id = 1"));
		assertEquals("12345", value("select p_value from sms_constants where p_key = 'MaxSmId'"));
		assertEquals("false", value("select p_value from sms_constants where p_key = 'IsSendTestSMS'"));
	}
}
