/*
 * Finds users by role, search fields, name and credentials, and pages them by name and department,
 * all through Criteria on SysUser.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysUser;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysUserService extends GenericDaoHibernate<SysUser, Long> {

	@SuppressWarnings("unchecked")
	public List<SysUser> findByRole(Long roleId) {
		Criteria criteria = this.createCriteria(SysUser.class);
		// The role column holds comma-wrapped ids, so "%,5,%" matches ",3,5," but not ",15,"; an
		// id is found only when commas sit on both sides of it in the stored string.
		criteria.add(Restrictions.like("role", "%," + roleId + ",%"));

		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	public List<SysUser> findUserBySearch(String userName, String trueName,
			int ageStart, int ageEnd, String userSex, String xueli) {

		Criteria criteria = this.createCriteria(SysUser.class);
		if (StringUtils.hasText(userName)) {
			criteria.add(Restrictions.like("name", "%" + userName + "%"));
		}
		if (StringUtils.hasText(trueName)) {
			criteria.add(Restrictions.like("trueName", "%" + trueName + "%"));
		}
		// The age range applies only when both bounds are non-zero, and between includes both
		// ends.
		if (ageStart != 0 && ageEnd != 0) {
			criteria.add(Restrictions.between("age", Integer
					.valueOf(ageStart), Integer.valueOf(ageEnd)));
		}
		if (StringUtils.hasText(userSex)) {
			criteria.add(Restrictions.eq("sex", userSex));
		}
		if (StringUtils.hasText(xueli)) {
			// Sex and degree must match exactly, unlike the substring tests on the names.
			criteria.add(Restrictions.eq("degree", xueli));
		}

		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	public List<SysUser> findUserByName(String name) {
		Criteria criteria = this.createCriteria(SysUser.class);
		// Matches the text anywhere in the login name or the true name.
		criteria.add(Restrictions.or(Restrictions.like("name", "%" + name
				+ "%"), Restrictions.like("trueName", "%" + name + "%")));
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	public List<SysUser> findUserByRoleId(String roleId) {
		Criteria criteria = this.createCriteria(SysUser.class);
		// Same comma-wrapped matching as findByRole, taking the id as a string.
		criteria.add(Restrictions.like("role", "%," + roleId + ",%"));
		return criteria.list();
	}

	public SysUser findUserByNamePassword(String name, String password) {
		Criteria criteria = this.createCriteria(SysUser.class);
		criteria.add(Restrictions.eq("name", name));
		// Name and password are compared exactly as given, so password must already be in its
		// stored form; uniqueResult throws if two users share both.
		criteria.add(Restrictions.eq("password", password));
		Object obj= criteria.uniqueResult();
		if(obj!=null){
			return (SysUser)obj;
		}
		return null;
	}

	public PageList getPageList(Map<String, String> filterMap, int pageSize,
			int pageNum) {

		Criteria c = this.createCriteria(SysUser.class);

		if (StringUtils.hasText(filterMap.get("name"))) {
			c.add(Restrictions.like("name", "%" + filterMap.get("name") + "%"));
		}
		if (StringUtils.hasText(filterMap.get("deptId"))) {
			// A non-numeric deptId makes parseLong throw NumberFormatException.
			c.add(Restrictions
					.eq("dept.id", Long.parseLong(filterMap.get("deptId"))));
		}
		// 降序排列(更新时间)
		c.addOrder(Order.desc("updateDate"));

		return this.getPageList(c, pageNum, pageSize);
	}

}
