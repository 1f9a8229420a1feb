/*
 * Lists one user's LinkmanGroup rows under a given parent, or the top-level ones when no parent is
 * given.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sysbase.pojos.LinkmanGroup;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class LinkmanGroupService extends GenericDaoHibernate<LinkmanGroup, Long>{
	public List<LinkmanGroup> getLinkmanGroup(Long userId,Long pid){
		Criteria criteria = this.createCriteria(LinkmanGroup.class);
		criteria.add(Restrictions.eq("userId", userId));
		// An equality test never matches a NULL column, so top-level groups need an explicit
		// isNull test.
		if(pid==null){
			criteria.add(Restrictions.isNull("pid"));
		}else{
			criteria.add(Restrictions.eq("pid", pid));
		}
		return criteria.list();
	}
}
