// Stand-in for the platform's grid paging service (com.zk.auth.page.AuthPageBiz): runs the paged query of an entity's grid.
package com.zk.auth.page;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.dao.generic.support.Pager;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AuthPageBiz implements IAuthPageBiz {

	@Autowired
	private SessionFactory sessionFactory;

	public void responsePagerData(HttpServletRequest request, HttpServletResponse response, Pager pager, Object entity, Object x) {
		fillPager(request, pager, entity);
		new AuthPageUtil().putPagerDataToResponse(request, response, pager, null);
	}

	public void fillPager(HttpServletRequest request, Pager pager, Object entity) {
		AuthPageUtil.putRequestParamToPager(request, pager);
		Class<?> c = entity.getClass();
		StringBuilder hql = new StringBuilder(" from " + c.getName() + " e where 1=1");
		Map<String, Object> params = new HashMap<String, Object>();
		for (Map.Entry<String, Object> f : pager.getFilters().entrySet()) {
			if (f.getKey().matches("\\w+(\\.\\w+)*")) {
				String p = "f" + params.size();
				hql.append(" and e.").append(f.getKey()).append(" = :").append(p);
				params.put(p, BaseDao.convert(BaseDao.propertyType(c, f.getKey()), f.getValue()));
			}
		}
		// The entity's set many-to-one associations filter too (the public-door grid sets the public-room type).
		ClassMetadata md = sessionFactory.getClassMetadata(c);
		for (String n : md.getPropertyNames()) {
			Object v = md.getPropertyType(n).isEntityType() ? md.getPropertyValue(entity, n) : null;
			Object id = v == null ? null : sessionFactory.getPersistenceUnitUtil().getIdentifier(v);
			if (id != null) {
				String p = "f" + params.size();
				hql.append(" and e.").append(n).append(".id = :").append(p);
				params.put(p, id);
			}
		}
		hql.append(pager.getConnectHql());
		if (pager.getConditionParamMap() != null) {
			params.putAll(pager.getConditionParamMap());
		}
		String order = "";
		if (pager.getOrderBy() != null && pager.getOrderBy().matches("\\w+(\\.\\w+)*")) {
			order = " order by e." + pager.getOrderBy() + ("desc".equalsIgnoreCase(pager.getOrderType()) ? " desc" : " asc");
		}
		Session s = sessionFactory.getCurrentSession();
		Query<?> count = bind(s.createQuery("select count(*)" + hql), params);
		Query<?> page = bind(s.createQuery("select e" + hql + order), params);
		pager.setTotalCount(((Number) count.uniqueResult()).longValue());
		page.setFirstResult(Page.getStartOfPage(pager.getPageNo(), pager.getPageSize())).setMaxResults(pager.getPageSize());
		pager.setResult(page.list());
	}

	private static Query<?> bind(Query<?> q, Map<String, Object> params) {
		for (Map.Entry<String, Object> p : params.entrySet()) {
			if (q.getParameterMetadata().getNamedParameterNames().contains(p.getKey())) {
				q.setParameter(p.getKey(), p.getValue());
			}
		}
		return q;
	}
}
