// Stand-in for the platform's permission helper (com.zk.auth.util.AuthPermUtil): only the members the hotel module calls.
package com.zk.auth.util;

import com.zk.auth.entity.AuthUser;

import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

public class AuthPermUtil {

	// The user in the Shiro session attribute "user" of the subject bound to this thread, or null.
	public static AuthUser getCurrentUser() {
		Subject s = ThreadContext.getSubject();
		Session session = s == null ? null : s.getSession(false);
		return session == null ? null : (AuthUser) session.getAttribute("user");
	}

	public static String getUsername() {
		AuthUser u = getCurrentUser();
		return u == null ? null : u.getUsername();
	}
}
