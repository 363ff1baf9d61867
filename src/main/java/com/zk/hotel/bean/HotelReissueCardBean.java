/*
 * Serializable bean carrying the data for reissuing a card. It holds the room, the check-in
 * registration, certificate type and number, logical and physical card numbers, two counts and a
 * hotel level. Only getters and setters are present, so no field is checked or derived.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

public class HotelReissueCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every id here is a String, unlike the Integer ids in the report and room beans, so a caller
	 * looking up a numeric key must parse it first.
	 */
	private String id;
	private String roomId;
	private String checkinRegisterId;
	private String certId;
	private String certNo;
	/**
	 * The logical card number is kept apart from the physical number on the next field, and the
	 * two are set independently.
	 */
	private String cardNo;
	private String physNo;
	/**
	 * Both counts are boxed Shorts: null when unset, and no larger than 32767.
	 */
	private Short hasCardNum;
	private Short hasPeopleNum;
	private String hotelLevel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getCheckinRegisterId() {
		return checkinRegisterId;
	}

	public void setCheckinRegisterId(String checkinRegisterId) {
		this.checkinRegisterId = checkinRegisterId;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPhysNo() {
		return physNo;
	}

	public void setPhysNo(String physNo) {
		this.physNo = physNo;
	}

	public Short getHasCardNum() {
		return hasCardNum;
	}

	public void setHasCardNum(Short hasCardNum) {
		this.hasCardNum = hasCardNum;
	}

	public Short getHasPeopleNum() {
		return hasPeopleNum;
	}

	public void setHasPeopleNum(Short hasPeopleNum) {
		this.hasPeopleNum = hasPeopleNum;
	}

	public String getHotelLevel() {
		return hotelLevel;
	}

	public void setHotelLevel(String hotelLevel) {
		this.hotelLevel = hotelLevel;
	}
}
