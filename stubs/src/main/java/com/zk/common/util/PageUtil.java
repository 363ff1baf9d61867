// Stand-in for the platform's page helper (com.zk.common.util.PageUtil): message tokens and module XML paths.
package com.zk.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class PageUtil {
	private static final Pattern TOKEN = Pattern.compile("\\$\\{([^}]+)\\}");

	public static String i18n(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = TOKEN.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(ApplicationContextUtil.getValue(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String getXMLFilePath(HttpServletRequest request, String packageName, String xmlFileName) {
		return request.getServletContext().getRealPath("/" + packageName + "/xml/" + xmlFileName + ".xml");
	}
}
