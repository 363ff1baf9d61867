// Stand-in for the platform's registered-client entity (com.zk.base.entity.BaseRegister): only the members the hotel module uses.
package com.zk.base.entity;

import java.io.Serializable;

public class BaseRegister implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String clientType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
}
