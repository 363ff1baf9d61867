// Stand-in for the platform's sign-in filter: signs every request in as "admin" through SignIn.
package com.zk.auth.web;

import com.zk.auth.util.SignIn;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.util.ThreadContext;

public class SignInFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		SignIn.signIn();
		try {
			chain.doFilter(request, response);
		} finally {
			ThreadContext.unbindSubject();
		}
	}
}
