// Stand-in for the platform's static access to Spring and the servlet context (com.zk.common.util.ApplicationContextUtil).
package com.zk.common.util;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

@Component
public class ApplicationContextUtil implements ApplicationContextAware, ServletContextAware {
	private static ApplicationContext context;
	private static ServletContext application;

	@Override
	public void setApplicationContext(ApplicationContext ctx) {
		context = ctx;
	}

	@Override
	public void setServletContext(ServletContext sc) {
		application = sc;
	}

	public static ServletContext getApplication() {
		return application;
	}

	public static <T> T getBean(Class<T> type) {
		return context.getBean(type);
	}

	public static String getValue(String key) {
		if (context == null) {
			return key;
		}
		return context.getMessage(key, null, key,
				org.springframework.util.StringUtils.parseLocaleString(EnvironmentUtil.getInstallLanguage()));
	}
}
