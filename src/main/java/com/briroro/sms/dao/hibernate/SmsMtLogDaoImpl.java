/*
 * Finds the newest send-log entry for a mobile number and extension number by building an HQL
 * query with positional parameters.
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsMtLogDao;
import com.briroro.sms.pojos.SmsMtLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信内容发送日志接口
 */
public class SmsMtLogDaoImpl extends GenericDaoHibernate<SmsMtLog, String>
		implements ISmsMtLogDao {

	/**
	 * Values are bound in the order their clauses are appended, so each clause must stay next to
	 * its value. Sorting by created descending and keeping one row returns the latest match, or
	 * null when nothing matches.
	 */
	public SmsMtLog get(final String mobile, final Long exNumber) {
		StringBuffer hql = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		hql.append(new StringBuilder(" FROM ").append(
				SmsMtLog.class.getSimpleName()).append(" where 1 = 1")
				.toString());

		hql.append(" and mobile = ?");
		values.add(mobile);
		hql.append(" and exNumber = ?");
		values.add(exNumber);
		hql.append(" order by created desc");

		// The limit is set on this query alone, so other queries through the shared template are
		// not cut.
		List<SmsMtLog> smsMtLogList = createQuery(hql.toString(), values.toArray())
				.setMaxResults(1).list();
		return smsMtLogList.size() > 0 ? smsMtLogList.get(0) : null;
	}
}
