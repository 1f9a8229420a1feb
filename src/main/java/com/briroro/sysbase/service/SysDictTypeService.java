/*
 * Builds a paged, newest-updated-first listing of dictionary types, optionally narrowed by
 * substring matches on name and code.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysDictType;

import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysDictTypeService extends GenericDaoHibernate<SysDictType, Long>{

	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum) {

		Criteria c = this
				.createCriteria(SysDictType.class);

		// Each filter applies only when its value has text, and when both are given a row must
		// match both.
		if (StringUtils.hasText(filterMap.get("name"))) {
			c.add(Restrictions.like("name", "%" + filterMap.get("name") + "%"));
		}
		if (StringUtils.hasText(filterMap.get("code"))) {
			c.add(Restrictions.like("code", "%" + filterMap.get("code") + "%"));
		}

		// 降序排列(更新时间)
		c.addOrder(Order.desc("updateDate"));

		// The inherited paging call takes page number before page size, the reverse of this
		// method's parameter order.
		return this.getPageList(c, pageNum, pageSize);
	}
}
