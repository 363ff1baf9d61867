// Stand-in for the platform's user entity (com.zk.auth.entity.AuthUser): only the members the hotel module calls.
package com.zk.auth.entity;

import java.io.Serializable;

public class AuthUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;

	public AuthUser() {
	}

	public AuthUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
