// Stand-in for the platform's generic transactional service (com.zk.common.biz.generic.BaseBiz): only the members the hotel module calls.
package com.zk.common.biz.generic;

import com.zk.common.dao.generic.IBaseDao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@SuppressWarnings("rawtypes")
public class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {

	@Autowired
	protected D dao;

	public List find(String hql, Object... values) {
		return dao.find(hql, values);
	}

	public List findEntity(String hql, Object... values) {
		return dao.findEntity(hql, values);
	}

	public List findBySQL(String sql, Object... values) {
		return dao.findBySQL(sql, values);
	}

	public void excuteHql(String hql, Object... values) {
		dao.excuteHql(hql, values);
	}

	public void excuteSQL(String sql, Object... values) {
		dao.excuteSQL(sql, values);
	}

	public Criteria createCriteria(Criterion... criterions) {
		return dao.createCriteria(criterions);
	}

	public T get(Serializable id) {
		return dao.get(id);
	}

	public List<T> getAll() {
		return dao.getAll();
	}

	public void save(T entity) {
		dao.save(entity);
	}

	public T merge(T entity) {
		return dao.merge(entity);
	}

	public void delete(T entity) {
		dao.delete(entity);
	}

	public void delete(Collection<T> entities) {
		dao.delete(entities);
	}

	public void deleteById(Serializable id) {
		dao.deleteById(id);
	}

	public void deleteByIds(String[] ids) {
		dao.deleteByIds(ids);
	}

	public void deleteAll() {
		dao.deleteAll();
	}

	public List<T> findBy(String property, Object value) {
		return dao.findBy(property, value);
	}

	public List<T> findBy(String[] properties, Object[] values) {
		return dao.findBy(properties, values);
	}

	public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean isAsc) {
		return dao.findBy(properties, values, orderBy, isAsc);
	}

	public List<T> findIn(String property, Object[] values) {
		return dao.findIn(property, values);
	}

	public List<T> findIn(String property, Collection<?> values) {
		return dao.findIn(property, values);
	}

	public T findUniqueBy(String property, Object value) {
		return dao.findUniqueBy(property, value);
	}

	public T findUniqueByProperty(String property, Object value) {
		return dao.findUniqueByProperty(property, value);
	}

	public T findUniqueByProperties(String[] properties, Object[] values) {
		return dao.findUniqueByProperties(properties, values);
	}

	public boolean isExist(T example) {
		return dao.isExist(example);
	}
}
