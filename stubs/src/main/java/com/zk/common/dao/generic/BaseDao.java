// Stand-in for the platform's generic Hibernate DAO (com.zk.common.dao.generic.BaseDao): only the members the hotel module calls.
package com.zk.common.dao.generic;

import java.io.Serializable;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
public class BaseDao<T> implements IBaseDao<T> {

	@Autowired
	protected SessionFactory sessionFactory;

	protected Class<T> entityClass;

	public BaseDao() {
		Class<?> c = getClass();
		while (c != Object.class) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class) {
				entityClass = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
				break;
			}
			c = c.getSuperclass();
		}
	}

	public Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	// Turns each bare ? outside quotes into ?1, ?2, ... (Hibernate 5.6 rejects legacy ? parameters).
	static String ordinal(String s) {
		StringBuilder b = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			b.append(c);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && (i + 1 == s.length() || !Character.isDigit(s.charAt(i + 1)))) {
				b.append(++n);
			}
		}
		return b.toString();
	}

	private <Q extends Query> Q bind(Q q, Object[] values) {
		for (int i = 0; values != null && i < values.length; i++) {
			q.setParameter(i + 1, values[i]);
		}
		return q;
	}

	private Query hql(String hql, Object[] values) {
		return bind(getSession().createQuery(ordinal(hql)), values);
	}

	private Query sql(String sql, Object[] values) {
		return bind(getSession().createNativeQuery(ordinal(sql)), values);
	}

	public List find(String hql, Object... values) {
		return hql(hql, values).list();
	}

	public List findEntity(String hql, Object... values) {
		return hql(hql, values).list();
	}

	public List findBySQL(String sql, Object... values) {
		return sql(sql, values).list();
	}

	public void excuteHql(String hql, Object... values) {
		hql(hql, values).executeUpdate();
	}

	public void excuteSQL(String sql, Object... values) {
		sql(sql, values).executeUpdate();
	}

	public Criteria createCriteria(Criterion... criterions) {
		Criteria c = getSession().createCriteria(entityClass);
		for (Criterion x : criterions) {
			c.add(x);
		}
		return c;
	}

	private Class<?> idType() {
		return sessionFactory.getClassMetadata(entityClass).getIdentifierType().getReturnedClass();
	}

	public T get(Serializable id) {
		return id == null ? null : getSession().get(entityClass, (Serializable) convert(idType(), id));
	}

	public List<T> getAll() {
		return getSession().createQuery("from " + entityClass.getName()).list();
	}

	public void save(T entity) {
		getSession().save(entity);
	}

	public T merge(T entity) {
		return (T) getSession().merge(entity);
	}

	public void delete(T entity) {
		getSession().delete(entity);
	}

	public void delete(Collection<T> entities) {
		for (T e : new ArrayList<T>(entities)) {
			delete(e);
		}
	}

	public void deleteById(Serializable id) {
		T e = get(id);
		if (e != null) {
			delete(e);
		}
	}

	public void deleteByIds(String[] ids) {
		for (String id : ids) {
			if (id != null && id.trim().length() > 0) {
				deleteById(id.trim());
			}
		}
	}

	public void deleteAll() {
		delete(getAll());
	}

	public List<T> findBy(String property, Object value) {
		return findBy(new String[] { property }, new Object[] { value }, null, true);
	}

	public List<T> findBy(String[] properties, Object[] values) {
		return findBy(properties, values, null, true);
	}

	public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean isAsc) {
		StringBuilder h = new StringBuilder("from " + entityClass.getName() + " e where 1=1");
		for (int i = 0; i < properties.length; i++) {
			h.append(" and e.").append(properties[i]).append(values[i] == null ? " is null" : " = :p" + i);
		}
		if (orderBy != null) {
			h.append(" order by e.").append(orderBy).append(isAsc ? " asc" : " desc");
		}
		Query q = getSession().createQuery(h.toString());
		for (int i = 0; i < properties.length; i++) {
			if (values[i] != null) {
				q.setParameter("p" + i, convert(propertyType(entityClass, properties[i]), values[i]));
			}
		}
		return q.list();
	}

	public List<T> findIn(String property, Object[] values) {
		return findIn(property, Arrays.asList(values));
	}

	public List<T> findIn(String property, Collection<?> values) {
		if (values == null || values.isEmpty()) {
			return new ArrayList<T>();
		}
		Class<?> t = propertyType(entityClass, property);
		List<Object> l = new ArrayList<Object>();
		for (Object v : values) {
			l.add(convert(t, v));
		}
		return getSession().createQuery("from " + entityClass.getName() + " e where e." + property + " in (:p0)")
				.setParameterList("p0", l).list();
	}

	public T findUniqueBy(String property, Object value) {
		return findUniqueByProperties(new String[] { property }, new Object[] { value });
	}

	public T findUniqueByProperty(String property, Object value) {
		return findUniqueBy(property, value);
	}

	public T findUniqueByProperties(String[] properties, Object[] values) {
		List<T> l = findBy(properties, values);
		return l.isEmpty() ? null : l.get(0);
	}

	public boolean isExist(T example) {
		return !createCriteria(Example.create(example)).setMaxResults(1).list().isEmpty();
	}

	// The Java type of a property path such as "hotelFloor.hotelBuilding.id", read from the getters; null if unknown.
	public static Class<?> propertyType(Class<?> c, String path) {
		for (String p : path.split("\\.")) {
			if (c == null) {
				return null;
			}
			String n = Character.toUpperCase(p.charAt(0)) + p.substring(1);
			Method m = null;
			for (String g : new String[] { "get", "is" }) {
				try {
					m = c.getMethod(g + n);
					break;
				} catch (NoSuchMethodException e) {
				}
			}
			c = m == null ? null : m.getReturnType();
		}
		return c;
	}

	// Converts a String, Number or Boolean value to the simple type t; other values are returned unchanged.
	public static Object convert(Class<?> t, Object v) {
		if (t == null || v == null) {
			return v;
		}
		t = MethodType.methodType(t).wrap().returnType();
		if (t.isInstance(v) || !(v instanceof String || v instanceof Number || v instanceof Boolean)) {
			return v;
		}
		String s = v.toString().trim();
		try {
			if (t == String.class) {
				return v.toString();
			}
			if (t == Boolean.class) {
				return v instanceof Number ? ((Number) v).intValue() != 0 : "1".equals(s) || Boolean.parseBoolean(s);
			}
			Number n = v instanceof Number ? (Number) v : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : new BigDecimal(s);
			if (t == Integer.class) {
				return n.intValue();
			}
			if (t == Long.class) {
				return n.longValue();
			}
			if (t == Short.class) {
				return n.shortValue();
			}
			if (t == Byte.class) {
				return n.byteValue();
			}
			if (t == Double.class) {
				return n.doubleValue();
			}
			if (t == Float.class) {
				return n.floatValue();
			}
			if (t == BigDecimal.class) {
				return new BigDecimal(n.toString());
			}
		} catch (NumberFormatException e) {
		}
		return v;
	}
}
