/*
 * Inserts four information-machine entries keyed by string id, each only if no row with that id
 * exists yet. The "jason" entry is created with state 1 and the other three with state -1, while
 * rows that already exist keep their stored state.
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsConfigDao;
import com.briroro.sms.pojos.SmsConfig;

/**
 * 短信信息机配置接口
 */
public class SmsConfigDaoImpl extends GenericDaoHibernate<SmsConfig, String>
		implements ISmsConfigDao {

	/**
	 * Each block builds its object first and saves it only when the lookup by that object's id
	 * returns null.
	 */
	public void init() {
		SmsConfig jason = new SmsConfig();
		jason.setId("jason");
		jason.setName("佳讯信息机");
		jason.setState(1);
		SmsConfig sms = this.get(jason.getId());
		if (null == sms) {
			this.getHibernateTemplate().save(jason);
		}

		SmsConfig roya = new SmsConfig();
		roya.setId("roya");
		roya.setName("若雅信息机");
		roya.setState(-1);
		sms = this.get(roya.getId());
		if (null == sms) {
			this.getHibernateTemplate().save(roya);
		}

		SmsConfig cmpp = new SmsConfig();
		cmpp.setId("SMProxy");
		cmpp.setName("短信网关");
		cmpp.setState(-1);
		sms = this.get(cmpp.getId());
		if (null == sms) {
			this.getHibernateTemplate().save(cmpp);
		}

		SmsConfig smsCat = new SmsConfig();
		smsCat.setId("smsCat");
		smsCat.setName("短信猫");
		smsCat.setState(-1);
		sms = this.get(smsCat.getId());
		if (null == sms) {
			this.getHibernateTemplate().save(smsCat);
		}
	}

}
