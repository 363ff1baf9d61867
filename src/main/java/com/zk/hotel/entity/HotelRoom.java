/*
 * Models one room: its floor, its room type, its code, name, particular, number, category, status,
 * remark, creator and creation time, and the areas it belongs to. The floor reference is the
 * counterpart of HotelFloor.hotelRooms, so both sides must be set to keep the relation consistent.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class HotelRoom implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * A back reference to the owning floor, and setting it does not add this room to that floor's
	 * set.
	 */
	private HotelFloor hotelFloor;
	private HotelRoomType hotelRoomType;
	/**
	 * HotelCommonUtil.doorCodes turns each room's code into text with String.valueOf and joins
	 * them with commas, so a null code appears there as "null".
	 */
	private Integer code;
	private String name;
	private String particular;
	/**
	 * A numeric field kept apart from code and name, with no link between them checked here.
	 */
	private Integer number;
	/**
	 * Category and status are bare Short codes whose values are defined outside this class.
	 */
	private Short category;
	private Short status;
	private String remark;
	private String creator;
	private Timestamp createTime;
	/**
	 * Starts as an empty HashSet on a new room, so getHotelAreaSet is non-null until a setter
	 * passes null.
	 */
	private Set<HotelArea> hotelAreaSet = new HashSet<HotelArea>(0);

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelFloor getHotelFloor() {
		return hotelFloor;
	}

	public void setHotelFloor(HotelFloor hotelFloor) {
		this.hotelFloor = hotelFloor;
	}

	public HotelRoomType getHotelRoomType() {
		return hotelRoomType;
	}

	public void setHotelRoomType(HotelRoomType hotelRoomType) {
		this.hotelRoomType = hotelRoomType;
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

	public String getParticular() {
		return particular;
	}

	public void setParticular(String particular) {
		this.particular = particular;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Short getCategory() {
		return category;
	}

	public void setCategory(Short category) {
		this.category = category;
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

	public Set<HotelArea> getHotelAreaSet() {
		return hotelAreaSet;
	}

	public void setHotelAreaSet(Set<HotelArea> hotelAreaSet) {
		this.hotelAreaSet = hotelAreaSet;
	}
}
