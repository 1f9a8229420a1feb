/*
 * Pages roles newest-updated first with substring filters, and merges the power strings of a
 * comma-separated list of role ids.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysRole;

import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysRoleService extends GenericDaoHibernate<SysRole, Long>{

	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum) {

		Criteria c = this
				.createCriteria(SysRole.class);

		if (StringUtils.hasText(filterMap.get("name"))) {
			c.add(Restrictions.like("name", "%" + filterMap.get("name") + "%"));
		}
		if (StringUtils.hasText(filterMap.get("code"))) {
			c.add(Restrictions.like("code", "%" + filterMap.get("code") + "%"));
		}

		// remark is matched like name and code, and every filter given must match.
		if(StringUtils.hasText(filterMap.get("remark"))){
			c.add(Restrictions.like("remark", "%" + filterMap.get("remark") + "%"));
		}
		// 降序排列(更新时间)
		c.addOrder(Order.desc("updateDate"));

		return this.getPageList(c, pageNum, pageSize);
	}

	/**
	 * 用户所有角色的权限合并在一起, 角色串如",1,2,"
	 */
	public String getRolesPower(String role) {
		StringBuilder power = new StringBuilder();
		// For ",1,2," split yields "", "1" and "2"; the empty piece is skipped and the power
		// strings of roles 1 and 2 are appended in order with no separator.
		for (String id : role.split(",")) {
			if (!"".equals(id)) {
				// A non-numeric piece makes parseLong throw NumberFormatException.
				power.append(get(Long.parseLong(id)).getPower());
			}
		}
		return power.toString();
	}
}
