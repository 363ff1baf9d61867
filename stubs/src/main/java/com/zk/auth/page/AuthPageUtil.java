// Stand-in for the platform's grid and page helper (com.zk.auth.page.AuthPageUtil): only the members the hotel module calls.
package com.zk.auth.page;

import com.opensymphony.xwork2.ActionContext;
import com.zk.common.dao.generic.support.Pager;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public class AuthPageUtil {

	private static String param(HttpServletRequest request, String name, String alias) {
		String v = request.getParameter(name);
		v = v == null || v.trim().isEmpty() ? request.getParameter(alias) : v;
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	public static void putRequestParamToPager(HttpServletRequest request, Pager pager) {
		String v;
		if ((v = param(request, "page", "pageNo")) != null) {
			pager.setPageNo(Integer.parseInt(v));
		}
		if ((v = param(request, "rows", "pageSize")) != null) {
			pager.setPageSize(Integer.parseInt(v));
		}
		if ((v = param(request, "sort", "orderBy")) != null) {
			pager.setOrderBy(v);
		}
		if ((v = param(request, "order", "orderType")) != null) {
			pager.setOrderType(v);
		}
		for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
			String n = e.nextElement();
			if (n.startsWith("filter:") && (v = param(request, n, n)) != null) {
				pager.getFilters().put(n.substring(7), v);
			}
		}
	}

	// Writes {"total":N,"page":P,"rows":[...]} with each row's simple properties and the id/name of its associations; a
	// request parameter callback:<method>=<property> adds to each row <method>: what the action's <method>(the row's
	// property, request) returns, its (rootPath) made the context path.
	public void putPagerDataToResponse(HttpServletRequest request, HttpServletResponse response, Pager pager, Object x) {
		try {
			JSONArray rows = new JSONArray();
			if (pager.getResult() != null) {
				for (Object o : pager.getResult()) {
					rows.put(callbacks(request, toJson(o)));
				}
			}
			JSONObject json = new JSONObject();
			json.put("total", pager.getTotalCount());
			json.put("page", pager.getPageNo());
			json.put("rows", rows);
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(json.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static JSONObject toJson(Object o) throws Exception {
		JSONObject row = new JSONObject();
		for (PropertyDescriptor d : Introspector.getBeanInfo(o.getClass(), Object.class).getPropertyDescriptors()) {
			try {
				Object v = d.getReadMethod().invoke(o);
				if (v instanceof String || v instanceof Number || v instanceof Boolean) {
					row.put(d.getName(), v);
				} else if (v instanceof Date) {
					row.put(d.getName(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v));
				} else if (v != null && !(v instanceof Collection || v instanceof Map || v.getClass().isArray())) {
					row.put(d.getName() + ".id", read(v, "getId"));
					row.put(d.getName() + ".name", read(v, "getName"));
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				// a property that cannot be read (for example a lazy association outside a session) is left out
			}
		}
		return row;
	}

	private static JSONObject callbacks(HttpServletRequest request, JSONObject row) throws Exception {
		for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
			String n = e.nextElement(), m = n.substring(n.indexOf(':') + 1);
			if (n.startsWith("callback:")) {
				Object action = ActionContext.getContext().getActionInvocation().getAction();
				Object v = action.getClass().getMethod(m, Object.class, HttpServletRequest.class).invoke(action, row.opt(request.getParameter(n)), request);
				row.put(m, String.valueOf(v).replace("(rootPath)", request.getContextPath()));
			}
		}
		return row;
	}

	private static Object read(Object o, String getter) throws ReflectiveOperationException {
		try {
			return o.getClass().getMethod(getter).invoke(o);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	// Reads the page XML at xmlPath and returns its text when its root element is rootType.
	public String getPageXML(String xmlPath, String rootType, String xmlFileName, HttpServletRequest request) throws DocumentException {
		Document doc = new SAXReader().read(new File(xmlPath));
		if (!doc.getRootElement().getName().equals(rootType)) {
			throw new DocumentException("Root element of " + xmlFileName + " is not " + rootType);
		}
		return doc.asXML();
	}
}
