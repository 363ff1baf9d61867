/*
 * Serializable, flat view of one room. The hotel, building, floor and room type each appear as an
 * id next to a name, alongside the room's size, bed count, names, two counts, a status and a
 * remark. Because the related objects are reduced to plain values, the bean can be filled and
 * serialised without loading those objects. It only stores and returns values, so every field may
 * be null and nothing keeps the ids and names consistent.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

public class HotelRoomBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer hotelId;
	private String hotelName;
	private Integer buildingId;
	/**
	 * The building has both an id and a separate numeric code, set independently.
	 */
	private Integer buildingCode;
	private String buildingName;
	private Integer floorId;
	private String floorName;
	private Integer roomTypeId;
	private String roomTypeName;
	/**
	 * Size is a boxed Float and bed count a boxed Short, so either may be null, and the bed count
	 * cannot exceed 32767.
	 */
	private Float roomSize;
	private Short bedCount;
	/**
	 * The bean has both roomName and name, and nothing here keeps them equal.
	 */
	private String roomName;
	private String name;
	private String particular;
	/**
	 * number and count are independent Integers with no range check.
	 */
	private Integer number;
	private Integer count;
	/**
	 * Status is a plain Integer. Any value, including null, is stored as given.
	 */
	private Integer status;
	private String remark;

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

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public Integer getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(Integer buildingId) {
		this.buildingId = buildingId;
	}

	public Integer getBuildingCode() {
		return buildingCode;
	}

	public void setBuildingCode(Integer buildingCode) {
		this.buildingCode = buildingCode;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public Integer getFloorId() {
		return floorId;
	}

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public Integer getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(Integer roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public Float getRoomSize() {
		return roomSize;
	}

	public void setRoomSize(Float roomSize) {
		this.roomSize = roomSize;
	}

	public Short getBedCount() {
		return bedCount;
	}

	public void setBedCount(Short bedCount) {
		this.bedCount = bedCount;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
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

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
