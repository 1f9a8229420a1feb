/*
 * Adds operations typed to one entity class T keyed by PK on top of BaseDao: lookup by id,
 * listing, property-equality searches, Criteria for T, a uniqueness check, save and removal.
 */
package com.briroro.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

public interface GenericDao<T, PK extends Serializable> extends BaseDao {

	boolean isExist(PK id);

	T get(PK id);

	List<T> getAll();

	List<T> find(String hql, Object... values);

	List<T> findBy(final String propertyName, final Object value);

	T findUniqueBy(final String propertyName, final Object value);

	Criteria createCriteria();

	Criteria createCriteria(Criterion... criterions);

	boolean isUnique(Object Entity, String uniquePropertyNames);

	T save(final T o);

	void removeById(PK id);

	void remove(T entity);

}
