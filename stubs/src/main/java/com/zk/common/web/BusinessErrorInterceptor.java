// Stand-in for the platform's handling of business refusals: an action's ZKBusinessException answers like the actions'
// own errors, {"ret":"500","msg":<its message with ${key}s resolved>}.
package com.zk.common.web;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;

public class BusinessErrorInterceptor extends AbstractInterceptor {

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		try {
			return invocation.invoke();
		} catch (ZKBusinessException e) {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/html;charset=UTF-8");
			response.getWriter().print(new JSONObject().put("ret", "500").put("msg", PageUtil.i18n(e.getMessage())));
			return null;
		}
	}
}
