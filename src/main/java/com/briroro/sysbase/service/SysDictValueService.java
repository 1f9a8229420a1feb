/*
 * Builds a paged, newest-updated-first listing of dictionary values, filtered by substrings of
 * value and name and by the id of the owning type.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysDictValue;

import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysDictValueService extends GenericDaoHibernate<SysDictValue, Long>{

	@SuppressWarnings("unchecked")
	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum) {

		Criteria c = this
				.createCriteria(SysDictValue.class);

		if (StringUtils.hasText(filterMap.get("value"))) {
			c.add(Restrictions.like("value", "%" + filterMap.get("value") + "%"));
		}
		if (StringUtils.hasText(filterMap.get("name"))) {
			c.add(Restrictions.like("name", "%" + filterMap.get("name") + "%"));
		}
		// tid is compared through its id property; a non-numeric tid makes parseLong throw
		// NumberFormatException.
		if (StringUtils.hasText(filterMap.get("tid"))) {
			c.add(Restrictions.eq("tid.id",Long.parseLong(filterMap.get("tid"))));
		}

		// 降序排列(更新时间)
		c.addOrder(Order.desc("updateDate"));

		// Page number and size are passed to the inherited method in the reverse order of this
		// method's parameters.
		return this.getPageList(c, pageNum, pageSize);
	}

	
	
	
}
