/*
 * Serializable entity for a building: id, owning hotel id, numeric code, name, status, remark,
 * creator, creation time and the floors it contains, held through plain getters and setters.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class HotelBuilding implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * The hotel is referenced by its id value alone, while the floors below are held as HotelFloor
	 * objects.
	 */
	private Integer hotelId;
	/**
	 * code is a plain Integer; nothing here checks it for uniqueness or range.
	 */
	private Integer code;
	private String name;
	/**
	 * status is a Short code whose values this class neither defines nor checks.
	 */
	private Short status;
	private String remark;
	private String creator;
	private Timestamp createTime;
	/**
	 * Starts as an empty set, not null, so floors can be added to a new building at once; the
	 * setter swaps in the caller's set instance.
	 */
	private Set<HotelFloor> hotelFloors = new HashSet<HotelFloor>(0);

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getHotelId() {
		return hotelId;
	}

	public void setHotelId(Integer hotelId) {
		this.hotelId = hotelId;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Set<HotelFloor> getHotelFloors() {
		return hotelFloors;
	}

	public void setHotelFloors(Set<HotelFloor> hotelFloors) {
		this.hotelFloors = hotelFloors;
	}
}
