/*
 * Seeds the key/value constants table with five entries named by the constants on SmsConstants,
 * inserting each one only when its key is missing. Two are upper limits, two are current counters
 * starting at "0", and one is a flag set to "false". All values are stored as strings.
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsConstantsDao;
import com.briroro.sms.pojos.SmsConstants;

/**
 * 短信常量参数接口
 */
public class SmsConstantsDaoImpl extends
		GenericDaoHibernate<SmsConstants, String> implements ISmsConstantsDao {

	public void init() {
		// The seeded limits "999999" and "99999999" agree with SmsMt.maxExNumber and
		// SmsMt.maxFlag.
		SmsConstants sc = this.get(SmsConstants.PKeyMaxExNumber);
		if (null == sc) {
			sc = new SmsConstants();
			sc.setPKey(SmsConstants.PKeyMaxExNumber);
			sc.setPValue("999999");
			this.getHibernateTemplate().save(sc);
		}

		// Existing counter rows are never reset here, so the current numbers carry over across
		// restarts.
		sc = this.get(SmsConstants.PKeyExThisNumber);
		if (null == sc) {
			sc = new SmsConstants();
			sc.setPKey(SmsConstants.PKeyExThisNumber);
			sc.setPValue("0");
			this.getHibernateTemplate().save(sc);
		}

		sc = this.get(SmsConstants.PKeyMaxSmId);
		if (null == sc) {
			sc = new SmsConstants();
			sc.setPKey(SmsConstants.PKeyMaxSmId);
			sc.setPValue("99999999");
			this.getHibernateTemplate().save(sc);
		}

		sc = this.get(SmsConstants.PKeyThisSmId);
		if (null == sc) {
			sc = new SmsConstants();
			sc.setPKey(SmsConstants.PKeyThisSmId);
			sc.setPValue("0");
			this.getHibernateTemplate().save(sc);
		}

		sc = this.get(SmsConstants.PKeyIsSendTestSMS);
		if (null == sc) {
			sc = new SmsConstants();
			sc.setPKey(SmsConstants.PKeyIsSendTestSMS);
			sc.setPValue("false");
			this.getHibernateTemplate().save(sc);
		}

	}
}
