/*
 * Pages one user's menu entries, newest update first, with an optional name substring and an exact
 * isStart value.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SystemUserMenu;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SystemUserMenuService extends GenericDaoHibernate<SystemUserMenu, Long>{

	private Log log = LogFactory.getLog(SystemUserMenuService.class);	
	
	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum,Long userId) {
		
		log.debug("用户ID是:"+userId);
		Criteria c = this
				.createCriteria(SystemUserMenu.class);
		
		// The user restriction is always added, so only the given user's entries are ever listed.
		c.add(Restrictions.eq("userId", userId));
		
		if (StringUtils.hasText(filterMap.get("name"))) {
			c.add(Restrictions.like("name", "%" + filterMap.get("name") + "%"));
		}
		
		if (StringUtils.hasText(filterMap.get("isStart"))) {
			// isStart is compared as an exact string.
			c.add(Restrictions.eq("isStart", filterMap.get("isStart")));
		}

		// 降序排列(更新时间)
		c.addOrder(Order.desc("updateDate"));

		// The inherited paging call receives page number before page size.
		return this.getPageList(c, pageNum, pageSize);
	}
}
