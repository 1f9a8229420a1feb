/*
 * Generic Hibernate helpers that work on any entity through the current Spring-managed session.
 * Queries are created with createQuery or createSQLQuery, which bind the given values in order to
 * the ? placeholders. The update, map-list, count and paging methods all build on those two.
 * Paging first runs a count, then fetches one window of rows and wraps both in a PageList.
 * saveOrUpdate uses the entity's identifier, read through Hibernate metadata and bean properties,
 * to choose between insert and merge.
 */
package com.briroro.dao.hibernate;

import com.briroro.dao.BaseDao;
import com.briroro.dao.support.PageList;
import com.briroro.utils.SqlUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 与实体无关的Hibernate操作; HQL/SQL的参数值按顺序绑定到?占位符.
 */
public class BaseDaoSupport extends HibernateDaoSupport implements BaseDao {

	/**
	 * Opens a Criteria on the current session for the given entity class.
	 */
	public Criteria createCriteria(Class enty) {
		return getSession().createCriteria(enty);
	}

	/**
	 * Creates an HQL query and binds the values to its ? placeholders.
	 */
	public Query createQuery(String hql, Object... values) {
		return setValues(getSession().createQuery(hql), values);
	}

	public SQLQuery createSQLQuery(String sql, Object... values) {
		// The cast holds because setValues returns the same query object it was passed.
		return (SQLQuery) setValues(getSession().createSQLQuery(sql), values);
	}

	/**
	 * Binds values[0] to the first ?, values[1] to the second, and so on. Binding is positional
	 * from 0, so the number and order of values must match the placeholders. A null array binds
	 * nothing; an empty varargs call also binds nothing.
	 */
	private Query setValues(Query query, Object... values) {
		if (values != null)
			for (int i = 0; i < values.length; i++)
				query.setParameter(i, values[i]);
		return query;
	}

	public Session getHibernateSession() {
		return getSession();
	}

	public void evit(Object entity) {
		// Detaches the entity from the session, so later changes to it are not flushed until it is
		// reattached or merged.
		getSession().evict(entity);
	}

	public int executeByHql(String hql, Object... values) {
		// Returns the number of rows the bulk HQL statement changed.
		return createQuery(hql, values).executeUpdate();
	}

	public int executeBySql(String sql, Object... values) {
		// Same as executeByHql, but the statement is native SQL.
		return createSQLQuery(sql, values).executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public List<Map> findBySqlToMap(String sql, Object... values) {
		// Each row comes back as a Map from column alias to value, not as an entity.
		return createSQLQuery(sql, values).setResultTransformer(
				Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	public void flush() {
		// Pushes pending session changes to the database without committing.
		getSession().flush();
	}

	public PageList getPageList(Criteria criteria, int pageNo, int pageSize) {
		// The same Criteria is reused. It is first turned into a row count through a projection,
		// then reset for the row query.
		long count = ((Number) criteria.setProjection(Projections.rowCount())
				.uniqueResult()).longValue();
		// Setting a projection also switches the result transformer. Both must be cleared, or the
		// list call would not return root entities.
		criteria.setProjection(null).setResultTransformer(Criteria.ROOT_ENTITY);
		// For example, pageNo 3 with pageSize 10 gives start 20, and the query fetches rows 20 to
		// 29.
		int start = PageList.getStartOfPage(pageNo, pageSize);
		List list = criteria.setFirstResult(start).setMaxResults(pageSize).list();
		return new PageList(start, count, pageSize, list);
	}

	public PageList getPageList(String hql, int pageNo, int pageSize,
			Object... values) {
		// The count runs before the window query, with the same bound values. The two are separate
		// queries, so a row written between them can make the count and the rows disagree.
		long count = countByHql(hql, values);
		int start = PageList.getStartOfPage(pageNo, pageSize);
		List list = createQuery(hql, values).setFirstResult(start)
				.setMaxResults(pageSize).list();
		return new PageList(start, count, pageSize, list);
	}

	public long countByHql(String hql, Object... values) {
		// Strips any order by clause, then replaces the select clause with count(*). For example,
		// "select u from User u where u.x=? order by u.id" becomes "select count(*) from User u
		// where u.x=?". The placeholder order is unchanged, so the same values still bind.
		String countHql = "select count(*) "
				+ SqlUtil.removeSelect(SqlUtil.removeOrders(hql));
		return ((Number) createQuery(countHql, values).uniqueResult())
				.longValue();
	}

	public long countBySql(String sql, Object... values) {
		// Native SQL version of countByHql, using the same clause stripping.
		String countSql = "select count(*) "
				+ SqlUtil.removeSelect(SqlUtil.removeOrders(sql));
		return ((Number) createSQLQuery(countSql, values).uniqueResult())
				.longValue();
	}

	public void removeObject(Object entity) {
		// Deleted through the HibernateTemplate rather than directly on the session.
		getHibernateTemplate().delete(entity);
	}

	/**
	 * 新对象保存后返回其本身, 已有主键的对象合并后返回session中的对象
	 */
	public Object saveOrUpdate(Object entity) {
		// Hibernate.getClass unwraps a lazy proxy to the real entity class, because class metadata
		// is looked up by that class. A null identifier means the entity has never been saved.
		if (getId(Hibernate.getClass(entity), entity) == null) {
			getHibernateTemplate().save(entity);
			return entity;
		}
		// merge returns the session's instance, which may be a different object from the argument.
		// Callers must keep using the returned value.
		return getHibernateTemplate().merge(entity);
	}

	/**
	 * 取得实体的主键名
	 */
	public String getIdName(Class clazz) {
		// Reads the identifier property name from the session factory's class metadata. For a
		// class that is not mapped, no metadata is found.
		return getSessionFactory().getClassMetadata(clazz)
				.getIdentifierPropertyName();
	}

	/**
	 * 取得实体的主键值
	 */
	public Serializable getId(Class clazz, Object entity) {
		try {
			// Reads the identifier property by name through its bean getter.
			return (Serializable) PropertyUtils.getProperty(entity,
					getIdName(clazz));
		} catch (Exception e) {
			// Reflection failures, such as a missing getter or an unmapped class, surface as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
}
