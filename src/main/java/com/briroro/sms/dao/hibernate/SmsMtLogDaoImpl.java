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
		// Newest first, so the single row kept is the latest send.
		hql.append(" order by created desc");

		// The limit is set on the shared template, so it is lifted again with -1 right after the
		// query.
		this.getHibernateTemplate().setMaxResults(1);
		List<SmsMtLog> smsMtLogList = this.getHibernateTemplate().find(
				hql.toString(), values.toArray());
		this.getHibernateTemplate().setMaxResults(-1);
		// Null when no row matches.
		return smsMtLogList.size() > 0 ? smsMtLogList.get(0) : null;
	}
}
