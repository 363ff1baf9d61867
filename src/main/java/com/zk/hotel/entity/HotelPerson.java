/*
 * Keeps a certificate type code and a certificate number under an id, as a plain serializable
 * bean.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

public class HotelPerson implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String certTypeCode;
	/**
	 * Named certNumber here, while HotelGuest and HotelCheckinRegister call the same kind of value
	 * certNo.
	 */
	private String certNumber;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}
}
