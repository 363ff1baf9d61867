// Stand-in for the platform's ID-document type entity (com.zk.base.entity.BaseCertType): only the members the hotel module uses.
package com.zk.base.entity;

import java.io.Serializable;

public class BaseCertType implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer certCode;
	private String certName;

	public BaseCertType() {
	}

	public BaseCertType(Integer certCode, String certName) {
		this.certCode = certCode;
		this.certName = certName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCertCode() {
		return certCode;
	}

	public void setCertCode(Integer certCode) {
		this.certCode = certCode;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}
}
