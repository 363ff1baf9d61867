// Stand-in for the platform's CRUD Struts action (com.zk.common.web.CrudAction): only the members the hotel module calls.
package com.zk.common.web;

import com.zk.auth.page.IAuthPageBiz;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.dao.generic.support.Pager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("unchecked")
public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {
	protected Logger logger = Logger.getLogger(getClass());
	@Autowired
	protected B biz;
	@Autowired
	protected IAuthPageBiz authPageBiz;
	protected Pager pager = new Pager();
	protected T entity;
	protected String ids;
	protected Integer[] idsArr;
	protected boolean isExist;

	public CrudAction() {
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class) {
				try {
					entity = ((Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0]).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					logger.error("cannot create the entity of " + getClass().getName(), e);
				}
				break;
			}
		}
	}

	public String getAll() {
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
		String[] parts = ids == null || ids.trim().isEmpty() ? new String[0] : ids.split(",");
		idsArr = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++) {
			idsArr[i] = Integer.valueOf(parts[i].trim());
		}
	}
}
