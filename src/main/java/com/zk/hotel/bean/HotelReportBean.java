/*
 * Serializable bean used by the guest and room check-in reports, both as the filter passed into
 * IHotelReportBiz and as the row type it returns. It carries the guest's name and last name,
 * certificate type and number, building, floor, room and room-type names, and check-in and
 * check-out times. Every time is a String, with a single value for each event and a start/end pair
 * for each range. No field is checked or derived.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

public class HotelReportBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String guestName;
	/**
	 * The last name is held separately from guestName, matching the separate name and lastName
	 * arguments of IHotelPersonBiz.mergePersPerson.
	 */
	private String lastName;
	private String certType;
	private String certNumber;
	private String buildingName;
	private String floorName;
	private String roomName;
	private String roomTypeName;
	/**
	 * These single times stand next to the range bounds below. Nothing here links a single time to
	 * its range.
	 */
	private String checkinTime;
	private String checkoutTime;
	/**
	 * The four start/end fields are plain text, so the bean accepts any value. A null bound simply
	 * means that side is unset.
	 */
	private String startCheckinTime;
	private String endCheckinTime;
	private String startCheckoutTime;
	private String endCheckoutTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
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

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(String checkinTime) {
		this.checkinTime = checkinTime;
	}

	public String getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(String checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public String getStartCheckinTime() {
		return startCheckinTime;
	}

	public void setStartCheckinTime(String startCheckinTime) {
		this.startCheckinTime = startCheckinTime;
	}

	public String getEndCheckinTime() {
		return endCheckinTime;
	}

	public void setEndCheckinTime(String endCheckinTime) {
		this.endCheckinTime = endCheckinTime;
	}

	public String getStartCheckoutTime() {
		return startCheckoutTime;
	}

	public void setStartCheckoutTime(String startCheckoutTime) {
		this.startCheckoutTime = startCheckoutTime;
	}

	public String getEndCheckoutTime() {
		return endCheckoutTime;
	}

	public void setEndCheckoutTime(String endCheckoutTime) {
		this.endCheckoutTime = endCheckoutTime;
	}
}
