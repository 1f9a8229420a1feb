/*
 * Queries power entries by type, parent and url; type is compared as a string, with "1" and "2"
 * the values singled out here.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sysbase.pojos.SysPower;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysPowerService extends GenericDaoHibernate<SysPower, Long> {
	@SuppressWarnings("unchecked")
	public List<SysPower> findPageList(String name) {

		Criteria criteria = this.createCriteria(SysPower.class);
		// Only type "1" entries are listed, optionally narrowed by a name substring.
		criteria.add(Restrictions.eq("type", "1"));
		if (StringUtils.hasText(name)) {
			criteria.add(Restrictions.like("name", "%" + name + "%"));
		}

		return criteria.list();
	}

	/**
	 * True when the inherited findUniqueBy returns a power for this url, false otherwise.
	 */
	public boolean getCheckUrl(String url) {
		SysPower power = findUniqueBy("url", url);
		if (power != null) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public List<SysPower> findByType(String type, Long pid) {
		Criteria criteria = this.createCriteria(SysPower.class);
		criteria.add(Restrictions.eq("type", type));
		criteria.add(Restrictions.eq("pid", pid));
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	public List<SysPower> findByType(String type, String orderBy) {
		Criteria criteria = this.createCriteria(SysPower.class);
		criteria.add(Restrictions.eq("type", type));
		// orderBy must name a mapped property of SysPower; results are sorted ascending on it.
		criteria.addOrder(Order.asc(orderBy));
		return criteria.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<SysPower> findByType(Long pid) {
		Criteria criteria = this.createCriteria(SysPower.class);
		// Matches entries of type "1" or "2" under the given parent.
		criteria.add(Restrictions.or(
				Restrictions.eq("type", "1")
				, Restrictions.eq("type", "2")));
		criteria.add(Restrictions.eq("pid", pid));
		return criteria.list();
	}
	
	public SysPower findPowerByUrl(String url){
		Criteria criteria = this.createCriteria(SysPower.class);
		criteria.add(Restrictions.like("url", "%" + url + "%"));
		// Limiting to one row keeps uniqueResult from failing when several urls contain the
		// fragment; with no order set, which match comes back is not fixed.
		criteria.setMaxResults(1);
		Object obj = criteria.uniqueResult();
		if(obj==null){
			return null;
		}
		return (SysPower) obj;
	}

}
