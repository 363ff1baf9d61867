// Stand-in for the platform's sign-in: binds one Shiro subject whose session holds the AuthUser "admin".
package com.zk.auth.util;

import com.zk.auth.entity.AuthUser;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

public class SignIn {
	private static Subject subject;

	public static synchronized void signIn() {
		if (subject == null) {
			DefaultSecurityManager sm = new DefaultSecurityManager();
			DefaultSessionManager sessionManager = (DefaultSessionManager) sm.getSessionManager();
			sessionManager.setGlobalSessionTimeout(-1);
			sessionManager.setSessionValidationSchedulerEnabled(false);
			SecurityUtils.setSecurityManager(sm);
			subject = new Subject.Builder(sm).buildSubject();
			subject.getSession().setAttribute("user", new AuthUser("admin"));
		}
		ThreadContext.bind(subject);
	}
}
