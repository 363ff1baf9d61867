// Stand-in for the platform's base Struts action (com.zk.common.web.BaseAction): only the members the hotel module calls.
package com.zk.common.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class BaseAction implements ServletRequestAware, ServletResponseAware {
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected String retStr = "ok";
	protected String msgStr;
	protected JSONObject retJson = new JSONObject();

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public PrintWriter getPrintWriter() {
		if (response.getContentType() == null) {
			response.setContentType("text/html;charset=UTF-8");
		}
		response.setCharacterEncoding("UTF-8");
		try {
			return response.getWriter();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void printWriter(Object o) {
		PrintWriter out = getPrintWriter();
		out.print(String.valueOf(o));
		out.flush();
	}

	public void retMsgResult(String ret, String msg) {
		try {
			retJson.put("ret", ret);
			retJson.put("msg", msg == null ? JSONObject.NULL : msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writerRetResult(String ret, String msg) {
		writerRetData(ret, msg, null);
	}

	public void writerRetResult(boolean b) {
		printWriter(b);
	}

	public void writerRetData(String ret, String msg, JSONObject data) {
		try {
			JSONObject json = new JSONObject();
			json.put("ret", ret);
			json.put("msg", msg == null ? JSONObject.NULL : msg);
			if (data != null) {
				json.put("data", data);
			}
			printWriter(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
