/*
 * Declares the service operations on one entity type T keyed by PK: id lookup, listing, HQL and
 * property searches, Criteria creation, uniqueness checks, saving and removal by id.
 */
package com.briroro.service;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

public interface GenericManager<T, PK extends Serializable> {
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
}
