/*
 * Hibernate Criteria implementation of the task DAO. One query returns the tasks whose status is
 * A. The other adds optional substring filters, orders by updateDate descending, and pages through
 * the inherited helper.
 */
package com.briroro.task.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.task.dao.ISysTaskDao;
import com.briroro.task.pojos.SysTask;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

/**
 * 任务中心
*/
public class SysTaskDaoImpl extends GenericDaoHibernate<SysTask, Long> implements ISysTaskDao{
	/**
	 * 获取状态为可用的任务
	 */
	@Override
	public List<SysTask> getAvailTask() {
		Criteria criteria = this.createCriteria(SysTask.class);
		criteria.add(Restrictions.eq("status", "A"));
		return criteria.list();
	}

	@Override
	public PageList getPageList(Map<String, String> paramMap, int pageSize,int pageNum) {
		Criteria criteria = this.createCriteria(SysTask.class);
		// A blank or null filter adds no restriction; otherwise the value is wrapped as %value%
		// for a contains match.
		if(StringUtils.hasText(paramMap.get("name"))){
			criteria.add(Restrictions.like("name", new StringBuilder("%").append(paramMap.get("name")).append("%").toString()));
		}
		if(StringUtils.hasText(paramMap.get("code"))){
			criteria.add(Restrictions.like("code", new StringBuilder("%").append(paramMap.get("code")).append("%").toString()));
		}
		criteria.addOrder(Order.desc("updateDate"));
		// The inherited helper takes pageNum before pageSize, the reverse of this method's
		// parameter order.
		return this.getPageList(criteria, pageNum,pageSize);
	}
}
