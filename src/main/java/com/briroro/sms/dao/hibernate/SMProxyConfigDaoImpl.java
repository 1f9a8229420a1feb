/*
 * Seeds the gateway configuration row with id 1 when it is absent, using the generic Hibernate get
 * and save.
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISMProxyConfigDao;
import com.briroro.sms.pojos.SmsSMProxyConfig;

/**
 * 短信网关配置接口
 */
public class SMProxyConfigDaoImpl extends
		GenericDaoHibernate<SmsSMProxyConfig, Long> implements
		ISMProxyConfigDao {

	/**
	 * 初始化
	 */
	public void init() {
		// Only key 1 is checked, and a row that already exists is never updated here, so edited
		// settings survive each later call.
		SmsSMProxyConfig smproxy = this.get(1L);
		if (null == smproxy) {
			smproxy = new SmsSMProxyConfig();
			smproxy.setState(1);
			smproxy.setHost("10.249.236.3");
			smproxy.setPort("7890");
			smproxy.setSourceAddr("SOURCE_ADDR_PLACEHOLDER");
			smproxy.setSharedSecret("SHARED_SECRET_PLACEHOLDER");
			smproxy.setSrcTerminalId("106500000000");
			smproxy.setHeartbeatInterval(10);
			smproxy.setDebug(1);
			this.getHibernateTemplate().save(smproxy);
		}
	}

}
