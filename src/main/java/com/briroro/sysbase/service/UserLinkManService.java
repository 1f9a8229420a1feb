/*
 * Pages UserLinkMan records for a list view, narrowed by optional filters taken from a string map
 * and ordered with the most recently updated first.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.UserLinkMan;

import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

@SuppressWarnings("unchecked")
public class UserLinkManService extends GenericDaoHibernate<UserLinkMan, java.lang.Long> {
	
	/**
	 * Each filter key ("name", "group", "userId") applies only when StringUtils.hasText holds, so
	 * null, empty or whitespace-only values are ignored; "group" and "userId" must parse as a
	 * Long, or Long.valueOf throws NumberFormatException.
	 */
	public PageList getPageList(Map<String,String> filterMap,int pageSize,int pageNum){
		Criteria criteria = createCriteria(UserLinkMan.class);
		if(StringUtils.hasText(filterMap.get("name"))){
			// The name filter is a substring LIKE on the joined user's name, e.g. "li" becomes
			// "%li%".
			criteria.createAlias("user", "u").add(Restrictions.like("u.name","%"+filterMap.get("name")+"%"));
		}
		if(StringUtils.hasText(filterMap.get("group"))){
			criteria.createAlias("group", "g").add(Restrictions.eq("g.id", Long.valueOf(filterMap.get("group"))));
		}
		if(StringUtils.hasText(filterMap.get("userId"))){
			criteria.add(Restrictions.eq("userId", Long.valueOf(filterMap.get("userId"))));
		}
		criteria.addOrder(Order.desc("updateDate"));
		// The inherited overload takes the page number before the page size, the reverse of this
		// method's parameter order.
		return getPageList(criteria,pageNum,pageSize);
	}
	
}
