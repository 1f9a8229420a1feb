/*
 * Reports login-log statistics and pages raw login records. The two statistics methods turn
 * startTime, endTime and dateType into a string time range, build native SQL grouped by user or by
 * login department, count the groups through getRowCount, then rerun the same SQL over a row
 * window, binding parameters through setParameters. getPageList instead builds a Criteria and
 * hands paging to the inherited method.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysLoginLog;
import com.briroro.utils.DataUtil;
import com.briroro.utils.SqlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysLoginLogService extends GenericDaoHibernate<SysLoginLog, Long>{
	
	/**
	 * Per-user login counts within one department; a deptId in the filter wins, otherwise
	 * selfDeptId is used.
	 */
	public PageList findStatusListByUser(Map<String, String> filterMap, int pageSize,int pageNo,Long selfDeptId) {
		StringBuffer sql = new StringBuffer("select *,count(id) from sys_loginlog");
		String startTime = filterMap.get("startTime");
		String endTime = filterMap.get("endTime");
		// Both bounds must have text for the filter range to be used; if either is missing, the
		// current calendar month is used instead.
		if(StringUtils.hasText(filterMap.get("startTime"))&&StringUtils.hasText(filterMap.get("endTime"))){
			// Year mode keeps the first four characters of each bound, so the range runs from
			// January 1 00:00:00 of the start year to December 31 23:59:59 of the end year.
			if("year".equals(filterMap.get("dateType"))){
				String m0 = startTime.substring(0, 4);
				String m1 = endTime.substring(0, 4);
				
				startTime = m0+"-01-01 00:00:00";
				endTime = m1+"-12-31 23:59:59";
			}else if("month".equals(filterMap.get("dateType"))){
				String m0= startTime.substring(0, 7);
				startTime = m0+"-01"+" 00:00:00";
				String m1 = endTime.substring(0, 7);
				String[] strs = DataUtil.getMonthInfo(m1);
				endTime = strs[1];
			}else{
				// Other dateType values treat the bounds as whole days, stretching the end to
				// 23:59:59.
				startTime = startTime+" 00:00:00";
				endTime = endTime+" 23:59:59";
			}
		}else{
			Date date = new Date();
			// getYear counts from 1900 and getMonth is zero-based, hence the corrections; March
			// gives a month part of 3.
			String now = (date.getYear()+1900)+"-"+(date.getMonth()+1);
			String[] times = DataUtil.getMonthInfo(now);
			startTime = times[0];
			endTime = times[1];
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append(" where createDate between :startTime and :endTime");
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		if (StringUtils.hasText(filterMap.get("deptId"))) {
			sql.append(" and login_dept_id = :deptId");
			params.put("deptId", Long.parseLong(filterMap.get("deptId")));
		}else{
			sql.append(" and login_dept_id = :deptId");
			params.put("deptId", selfDeptId);
		}
		sql.append(" group by user");
		
		// Counting first lets an empty result return an empty PageList without running the data
		// query.
		Integer count = getRowCount(sql.toString(), params);
		if (count < 1) {
			return new PageList();
		}
		int startIndex = PageList.getStartOfPage(pageNo, pageSize);
		
		Query query = this.createSQLQuery(sql.toString());
		setParameters(query, params);
		List dataList= query.setFirstResult(startIndex)
				.setMaxResults(pageSize).list();
		
		return new PageList(startIndex, count, pageSize, dataList);
	}
	
	
	/**
	 * Login counts per department over the same time range logic, with no department filter.
	 */
	public PageList findStatusListByDept(Map<String, String> filterMap, int pageSize,int pageNo) {
		StringBuffer sql = new StringBuffer("select login_dept_id,count(id) from sys_loginlog");
		String startTime = filterMap.get("startTime");
		String endTime = filterMap.get("endTime");
		if(StringUtils.hasText(filterMap.get("startTime"))&&StringUtils.hasText(filterMap.get("endTime"))){
			if("year".equals(filterMap.get("dateType"))){
				String m0 = startTime.substring(0, 4);
				String m1 = endTime.substring(0, 4);
				
				startTime = m0+"-01-01 00:00:00";
				endTime = m1+"-12-31 23:59:59";
			}else if("month".equals(filterMap.get("dateType"))){
				String m0= startTime.substring(0, 7);
				startTime = m0+"-01"+" 00:00:00";
				String m1 = endTime.substring(0, 7);
				String[] strs = DataUtil.getMonthInfo(m1);
				endTime = strs[1];
			}else{
				startTime = startTime+" 00:00:00";
				endTime = endTime+" 23:59:59";
			}
		}else{
			Date date = new Date();
			String now = (date.getYear()+1900)+"-"+(date.getMonth()+1);
			String[] times = DataUtil.getMonthInfo(now);
			startTime = times[0];
			endTime = times[1];
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append(" where createDate between :startTime and :endTime");
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		sql.append(" group by login_dept_id");
		
		Integer count = getRowCount(sql.toString(), params);
		if (count < 1) {
			return new PageList();
		}
		int startIndex = PageList.getStartOfPage(pageNo, pageSize);
		
		Query query = this.createSQLQuery(sql.toString());
		setParameters(query, params);
		List dataList= query.setFirstResult(startIndex)
				.setMaxResults(pageSize).list();
		
		return new PageList(startIndex, count, pageSize, dataList);
	}

	public int getRowCount(String sql) {
		return getRowCount(sql, new HashMap<String, Object>());
	}

	@SuppressWarnings("unchecked")
	private int getRowCount(String sql, Map<String, Object> params) {
		// The rewritten query is run and the number of rows it returns is the result, not the
		// count(*) value; for a grouped query that is one row per group.
		String countQueryString = " select count(*) "
				+ SqlUtil.removeSelect(SqlUtil.removeOrders(sql));
		Query query = this.getSession().createSQLQuery(countQueryString);
		setParameters(query, params);
		List<Object[]> obj = query.list();
		
		return obj.size();

	}

	// 绑定命名参数
	private void setParameters(Query query, Map<String, Object> params) {
		// Every entry is bound by name, so each key must appear as a :name placeholder in the
		// query.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
	}
	/**
	 * 日志查论
	 */
	@SuppressWarnings("unchecked")
	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum) {

		Criteria c = this
				.createCriteria(SysLoginLog.class);

		if (StringUtils.hasText(filterMap.get("ipAddress"))) {
			c.add(Restrictions.like("ipAddress", "%" + filterMap.get("ipAddress") + "%"));
		}
		if (StringUtils.hasText(filterMap.get("userId"))) {
			c.add(Restrictions.eq("user.id", Long.parseLong(filterMap.get("userId"))));
		}
		if (StringUtils.hasText(filterMap.get("deptId"))) {
			c.add(Restrictions.eq("deptId", Long.parseLong(filterMap.get("deptId"))));
		}
		// Both bounds are needed; the start and end of day are appended and parsed with the
		// yyyy-MM-dd HH:mm:ss pattern, so the between test covers whole days.
		if (StringUtils.hasText(filterMap.get("startTime"))&&StringUtils.hasText(filterMap.get("endTime"))) {
			DataUtil data = new DataUtil("yyyy-MM-dd HH:mm:ss");
			c.add(Restrictions.between("createDate",data.getDate(filterMap.get("startTime")+" 00:00:00"),data.getDate(filterMap.get("endTime")+" 23:59:59")));
		}
		
		
		// 降序排列(创建时间)
		c.addOrder(Order.desc("createDate"));

		return this.getPageList(c, pageNum, pageSize);
	}
}
