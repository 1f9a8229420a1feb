/*
 * Implements GenericDao on top of BaseDaoSupport for the entity class a subclass fixes as T. Every
 * typed query resolves that class through getPersistentClass. Reads and deletes go through the
 * HibernateTemplate, and Criteria come from the current session.
 */
package com.briroro.dao.hibernate;

import com.briroro.dao.GenericDao;
import com.briroro.utils.GenericsUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

public class GenericDaoHibernate<T, PK extends Serializable> extends
		BaseDaoSupport implements GenericDao<T, PK> {

	/**
	 * Reads T from the generic superclass declaration of the runtime class, so the typed methods
	 * need a subclass that binds T.
	 */
	@SuppressWarnings("unchecked")
	public Class<T> getPersistentClass() {
		return GenericsUtils.getSuperClassGenricType(getClass());
	}

	@SuppressWarnings("unchecked")
	public Criteria createCriteria() {
		return getSession().createCriteria(getPersistentClass());
	}

	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = getSession().createCriteria(getPersistentClass());
		for (Criterion c : criterions)
			criteria.add(c);
		return criteria;
	}

	@SuppressWarnings( { "unchecked" })
	public List<T> find(String hql, Object... values) {
		return createQuery(hql, values).list();
	}

	@SuppressWarnings( { "unchecked" })
	public List<T> findBy(final String propertyName, final Object value) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq(propertyName, value));
		return criteria.list();
	}

	@SuppressWarnings( { "unchecked" })
	public T findUniqueBy(final String propertyName, final Object value) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq(propertyName, value));
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches the property value.
		return (T) criteria.uniqueResult();
	}

	public boolean isUnique(Object entity, String uniquePropertyNames) {
		Assert.hasText(uniquePropertyNames);
		// The Class-taking createCriteria inherited from BaseDao is used here, with a row-count
		// projection so the query returns a Long.
		Criteria criteria = createCriteria(getPersistentClass()).setProjection(
				Projections.rowCount());
		// Names are split on commas without trimming, so "code,name" works but "code, name" looks
		// up a property called " name".
		String[] nameList = uniquePropertyNames.split(",");
		try {
			// 循环加入唯一列
			for (String name : nameList) {
				criteria.add(Restrictions.eq(name, PropertyUtils.getProperty(
						entity, name)));

			}
			// 以下代码为了如果是update的情况,排除entity自身.

			String idName = getIdName(getPersistentClass());

			// 取得entity的主键值
			Serializable id = getId(getPersistentClass(), entity);

			// 如果id!=null,说明对象已存在,该操作为update,加入排除自身的判断
			if (id != null)
				criteria.add(Restrictions.not(Restrictions.eq(idName, id)));
		} catch (Exception e) {
			// Spring's handler rethrows reflection failures, such as an unknown property, as
			// unchecked exceptions, so the count below is never reached after one.
			ReflectionUtils.handleReflectionException(e);
		}
		// Example: for "code,name" on an entity with id 5, this counts rows that match both values
		// and whose id is not 5, and true means none do.
		return (Long) criteria.uniqueResult() == 0;
	}

	public void removeById(PK id) {
		// Loads the row first, so the delete works on a session-bound instance.
		remove(this.get(id));
	}

	/**
	 * 删除对象.
	 * 
	 * @param entity
	 *            对象必须是session中的对象或含id属性的transient对象.
	 */
	public void remove(T entity) {
		getHibernateTemplate().delete(entity);
	}

	@SuppressWarnings("unchecked")
	public T get(final PK id) {
		// Returns null when no row has this id; isExist relies on that.
		return (T) getHibernateTemplate().get(getPersistentClass(), id);
	}

	public List<T> getAll() {
		return getHibernateTemplate().loadAll(getPersistentClass());
	}

	public boolean isExist(final PK id) {
		if (this.get(id) != null)
			return true;
		return false;
	}
	/**
	 * Merge copies the state onto a session-managed instance and returns that copy, while the
	 * argument stays detached, so callers should keep the returned object.
	 */
	public T save(T entity) {
		return (T) super.getHibernateTemplate().merge(entity);
	}

	private final Log log = LogFactory.getLog(getClass());
	public void test(){
		log.debug("测试悉尼");
	}
}
