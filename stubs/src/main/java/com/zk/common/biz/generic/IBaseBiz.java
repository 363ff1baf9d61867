// Stand-in for the platform's generic service interface (com.zk.common.biz.generic.IBaseBiz): only the members the hotel module calls.
package com.zk.common.biz.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

@SuppressWarnings("rawtypes")
public interface IBaseBiz<T> {

	List find(String hql, Object... values);

	List findEntity(String hql, Object... values);

	List findBySQL(String sql, Object... values);

	void excuteHql(String hql, Object... values);

	void excuteSQL(String sql, Object... values);

	Criteria createCriteria(Criterion... criterions);

	T get(Serializable id);

	List<T> getAll();

	void save(T entity);

	T merge(T entity);

	void delete(T entity);

	void delete(Collection<T> entities);

	void deleteById(Serializable id);

	void deleteByIds(String[] ids);

	void deleteAll();

	List<T> findBy(String property, Object value);

	List<T> findBy(String[] properties, Object[] values);

	List<T> findBy(String[] properties, Object[] values, String orderBy, boolean isAsc);

	List<T> findIn(String property, Object[] values);

	List<T> findIn(String property, Collection<?> values);

	T findUniqueBy(String property, Object value);

	T findUniqueByProperty(String property, Object value);

	T findUniqueByProperties(String[] properties, Object[] values);

	boolean isExist(T example);
}
