/*
 * Implements GenericManager as a thin service layer in which every method hands its arguments
 * straight to the held GenericDao and returns its result unchanged. Beyond the interface, it also
 * exposes the BaseDao operations (queries, counts, paging, flush, evict, saveOrUpdate) and
 * remove(T), which are reachable only through this class type. The DAO must be in place before any
 * call, because there is no local state or fallback. Any transaction or session context therefore
 * comes from the DAO or from whatever wraps this service.
 */
package com.briroro.service.spring;

import com.briroro.dao.GenericDao;
import com.briroro.dao.support.PageList;
import com.briroro.service.GenericManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

public class GenericManagerImpl<T, PK extends Serializable> implements
		GenericManager<T, PK> {
	protected final Log log = LogFactory.getLog(getClass());
	/**
	 * Target of all delegation; a null value makes every method throw NullPointerException.
	 */
	protected GenericDao<T, PK> genericDao;

	public GenericManagerImpl(GenericDao<T, PK> genericDao) {
		this.genericDao = genericDao;
	}

	/**
	 * Leaves genericDao null, so a subclass or other code with access to the protected field must
	 * assign it before use.
	 */
	public GenericManagerImpl() {
	}

	public List<T> getAll() {
		return genericDao.getAll();
	}

	public T get(PK id) {
		return genericDao.get(id);
	}

	/**
	 * Count, query and bulk-execution methods pass the varargs array on unchanged, so positional
	 * values keep their order.
	 */
	public long countByHql(String hsql, Object... values) {
		return genericDao.countByHql(hsql, values);
	}

	public long countBySql(String sql, Object... values) {
		return genericDao.countBySql(sql, values);
	}

	public Criteria createCriteria(Class enty) {
		return genericDao.createCriteria(enty);
	}

	public Criteria createCriteria() {
		return genericDao.createCriteria();
	}

	public Criteria createCriteria(Criterion... criterions) {
		return genericDao.createCriteria(criterions);
	}

	public Query createQuery(String hql, Object... values) {
		return genericDao.createQuery(hql, values);
	}

	public SQLQuery createSQLQuery(String sql, Object... values) {
		return genericDao.createSQLQuery(sql, values);
	}

	public void evit(Object entity) {
		genericDao.evit(entity);
	}

	public int executeByHql(String hql, Object... values) {
		return genericDao.executeByHql(hql, values);
	}

	public int executeBySql(String sql, Object... values) {
		return genericDao.executeBySql(sql, values);
	}

	@SuppressWarnings( { "unchecked" })
	public List<T> find(String hql, Object... values) {
		return genericDao.find(hql, values);
	}

	public List<T> findBy(String propertyName, Object value) {
		return genericDao.findBy(propertyName, value);
	}

	@SuppressWarnings( { "unchecked" })
	public List<Map> findBySqlToMap(String sql, Object... values) {
		return genericDao.findBySqlToMap(sql, values);
	}

	public T findUniqueBy(String propertyName, Object value) {
		return genericDao.findUniqueBy(propertyName, value);
	}

	public void flush() {
		genericDao.flush();
	}

	public Session getHibernateSession() {
		return genericDao.getHibernateSession();
	}

	/**
	 * Paging depends wholly on the DAO; this layer adds no bounds checks on pageNo or pageSize.
	 */
	public PageList getPageList(Criteria criteria, int pageNo, int pageSize) {
		return genericDao.getPageList(criteria, pageNo, pageSize);
	}

	public PageList getPageList(String hql, int pageNo, int pageSize,
			Object... values) {
		return genericDao.getPageList(hql, pageNo, pageSize, values);
	}

	public boolean isExist(PK id) {
		return genericDao.isExist(id);
	}

	public boolean isUnique(Object entity, String uniquePropertyNames) {
		return genericDao.isUnique(entity, uniquePropertyNames);
	}

	public void remove(T t) {
		genericDao.remove(t);
	}

	public void removeById(PK id) {
		// The DAO loads the entity before deleting it.
		genericDao.removeById(id);
	}

	public Object saveOrUpdate(Object entity) {
		// Returns whatever the DAO's saveOrUpdate returns, which is untyped, unlike save.
		return genericDao.saveOrUpdate(entity);
	}

	public T save(T o) {
		// With GenericDaoHibernate this is a merge, so the returned instance, not o, is the
		// persistent one.
		return genericDao.save(o);
	}

}
