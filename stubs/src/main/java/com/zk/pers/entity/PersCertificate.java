// Stand-in for the platform's personnel ID-document entity (com.zk.pers.entity.PersCertificate): only the members the hotel module uses.
package com.zk.pers.entity;

import java.io.Serializable;

/**
 * Plain serializable bean for an ID document and its owner; setters do no checking.
 */
public class PersCertificate implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String certType;
	private String certNumber;
	private PersPerson person;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}
}
