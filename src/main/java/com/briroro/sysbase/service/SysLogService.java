/*
 * Pages system log entries newest first, optionally filtered by text found in the linked power or
 * user.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysLog;

import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysLogService extends GenericDaoHibernate<SysLog, Long>{

	@SuppressWarnings("unchecked")
	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum) {

		Criteria c = this
				.createCriteria(SysLog.class);

		// The alias join to power is created only when this filter is present; a log matches when
		// the text appears in the power's name or url.
		if (StringUtils.hasText(filterMap.get("power"))) {
			c.createAlias("power", "p").add(
							Restrictions.or(
					Restrictions.like("p.name", "%"
							+ filterMap.get("power") + "%")
					, Restrictions.like("p.url", "%"
							+ filterMap.get("power") + "%")
									)
							
							);
		}
		// Same pattern for the user association: the text may appear in trueName or in the login
		// name.
		if (StringUtils.hasText(filterMap.get("user"))) {
			c.createAlias("user", "u").add(Restrictions.or(
					Restrictions.like("u.trueName", "%" + filterMap.get("user") + "%")
					, Restrictions.like("u.name", "%" + filterMap.get("user") + "%")
									)
							);
		}

		// 降序排列(创建时间)
		c.addOrder(Order.desc("createDate"));

		return this.getPageList(c, pageNum, pageSize);
	}
}
