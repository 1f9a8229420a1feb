/*
 * Declares untyped Hibernate data access that works on any entity class: it builds Criteria, HQL
 * and native SQL queries from positional values, runs bulk statements, counts, pages results into
 * a PageList, and evicts, flushes, removes or saves entities. GenericDao extends it, and
 * GenericManagerImpl forwards each of these calls unchanged.
 */
package com.briroro.dao;

import com.briroro.dao.support.PageList;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public interface BaseDao {
	public Criteria createCriteria(Class enty);

	public Query createQuery(String hql, Object... values);

	public SQLQuery createSQLQuery(String sql, Object... values);

	public Session getHibernateSession();

	public void evit(Object entity);

	public int executeByHql(String hql, Object... values);

	public int executeBySql(String sql, Object... values);

	public List<Map> findBySqlToMap(String sql, Object... values);

	public void flush();

	/**
	 * pageNo and pageSize pick the slice of matching rows that comes back wrapped in a PageList.
	 */
	public PageList getPageList(Criteria criteria, int pageNo, int pageSize);

	public PageList getPageList(String hql, int pageNo, int pageSize,
			Object... values);

	public long countByHql(String hql, Object... values);

	public long countBySql(String sql, Object... values);

	public void removeObject(Object entity);

	public Object saveOrUpdate(Object entity);

}
