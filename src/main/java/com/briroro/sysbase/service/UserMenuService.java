/*
 * Stores and looks up UserMenu rows that link a user to a resource, with entries grouped by hid
 * and nested through pid. saveUserMneu calls findMneu first, so this method does not save a second
 * row for a user/resource pair that already exists. The findByType overloads list one user's
 * entries under one hid, either at a single level of the tree or across all levels.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sysbase.pojos.UserMenu;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class UserMenuService extends GenericDaoHibernate<UserMenu, java.lang.Long> {
	private Log log = LogFactory.getLog(UserMenuService.class);
	
	/**
	 * uniqueResult returns null when nothing matches and throws Hibernate's
	 * NonUniqueResultException if more than one row has the pair.
	 */
	public UserMenu findMneu(Long userId,Long resourceId){
		Criteria criteria = createCriteria(UserMenu.class);
		criteria.add(Restrictions.eq("userId", userId));
		criteria.add(Restrictions.eq("resourceId", resourceId));
		Object obj = criteria.uniqueResult();
		if(obj != null){
			return (UserMenu)obj;
		}else{
			return null;
		}
	}
	
	/**
	 * Returns the saved entity, or null when the pair already exists, so callers must check for
	 * null to detect a duplicate.
	 */
	public UserMenu saveUserMneu(UserMenu object){
		UserMenu userMenu = findMneu(object.getUserId(), object.getResourceId());
		if(userMenu == null){
			return (UserMenu) this.saveOrUpdate(object);
		}else{
			return null;
		}
	}
	
	/**
	 * Runs the HQL as a bulk statement in the current session, which bypasses entity cascades and
	 * does not update objects already loaded in that session.
	 */
	public void deleteMenu(String hql){
		getSession().createQuery(hql).executeUpdate();
	}
	
	public List<UserMenu> findByType(Long gnId , Long userId , Long pid){
		Criteria criteria = createCriteria(UserMenu.class);
		criteria.add(Restrictions.eq("userId", userId));
		criteria.add(Restrictions.eq("hid", gnId));
		// A null pid selects top-level entries (pid IS NULL) instead of dropping the filter;
		// otherwise only children of that parent are returned.
		if(pid != null){
			criteria.add(Restrictions.eq("pid", pid));
		}else{
			criteria.add(Restrictions.isNull("pid"));
		}
		criteria.addOrder(Order.asc("orderValue"));
		return criteria.list();
	}
	
	/**
	 * Unlike the three-argument overload, this returns entries at every level and in no set order.
	 */
	public List<UserMenu> findByType(Long gnId , Long userId){
		Criteria criteria = createCriteria(UserMenu.class);
		criteria.add(Restrictions.eq("userId", userId));
		criteria.add(Restrictions.eq("hid", gnId));
		return criteria.list();
	}
	
}
