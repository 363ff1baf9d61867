/*
 * Serializable entity for a booking method: id, initCode, display name, creating operator and
 * creation time.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No field is validated here; nulls and strings of any length pass through the setters unchanged.
 */
public class HotelBookingMethod implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String initCode;
	private String methodName;
	private String createOperator;
	/**
	 * createTime uses java.sql.Timestamp, matching the other hotel entities' creation fields.
	 */
	private Timestamp createTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getInitCode() {
		return initCode;
	}

	public void setInitCode(String initCode) {
		this.initCode = initCode;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
}
