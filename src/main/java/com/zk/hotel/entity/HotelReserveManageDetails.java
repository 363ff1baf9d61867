/*
 * Links one named detail line, with a room type name, to a reservation. It keeps the reservation
 * both as an id and as an object.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

public class HotelReserveManageDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * Holds the reservation's id apart from the hotelReserveManageSet reference. The two setters
	 * are independent, so nothing keeps this id equal to that object's id.
	 */
	private Integer hotelReserveId;
	/**
	 * Despite the field's name, it holds a single HotelReservation and not a set.
	 */
	private HotelReservation hotelReserveManageSet;
	private String name;
	/**
	 * The room type is kept as its name, not as a reference to a room type.
	 */
	private String roomTypeName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getHotelReserveId() {
		return hotelReserveId;
	}

	public void setHotelReserveId(Integer hotelReserveId) {
		this.hotelReserveId = hotelReserveId;
	}

	public HotelReservation getHotelReserveManageSet() {
		return hotelReserveManageSet;
	}

	public void setHotelReserveManageSet(HotelReservation hotelReserveManageSet) {
		this.hotelReserveManageSet = hotelReserveManageSet;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}
}
