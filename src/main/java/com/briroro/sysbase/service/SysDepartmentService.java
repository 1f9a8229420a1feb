/*
 * Searches departments by a text fragment matched against code or name.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sysbase.pojos.SysDepartment;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysDepartmentService extends GenericDaoHibernate<SysDepartment, Long>{

	public List<SysDepartment> findDeptByName(String name){
		Criteria criteria = this.createCriteria(SysDepartment.class);
		// Null, empty or blank input adds no filter and returns every department; otherwise the
		// fragment may appear anywhere in code or name.
		if(StringUtils.hasText(name)){
			criteria.add(Restrictions.or(Restrictions.like("code", "%" + name + "%"), Restrictions.like("name", "%" + name + "%")));
		}
		return criteria.list();
	}
}
