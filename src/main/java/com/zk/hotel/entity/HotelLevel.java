/*
 * Names one level and gives it a type code, as a plain serializable bean.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

public class HotelLevel implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	/**
	 * A bare Short code whose values are defined outside this class.
	 */
	private Short type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}
}
