/*
 * Creates the MAS information-machine configuration with id 1 on first run, filling its
 * connection, account, database-name and cycle fields with default values.
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsJasonMasConfigDao;
import com.briroro.sms.pojos.SmsJasonMasConfig;

/**
 * 佳讯 MAS 信息机配置接口
 */
public class SmsJasonMasConfigDaoImpl extends
		GenericDaoHibernate<SmsJasonMasConfig, Long> implements
		ISmsJasonMasConfigDao {

	/**
	 * 初始化
	 */
	public void init() {
		// Nothing here updates an existing row 1, so later edits to it persist.
		SmsJasonMasConfig jasonMas = this.get(1L);
		if (null == jasonMas) {
			jasonMas = new SmsJasonMasConfig();
			jasonMas.setCycle(2);
			jasonMas.setState(1);
			jasonMas.setHost("203.0.113.161");
			jasonMas.setName("test");
			jasonMas.setPwd("test");
			jasonMas.setDbName("mas");
			jasonMas.setApiid("test");
			this.getHibernateTemplate().save(jasonMas);
		}
	}

}
