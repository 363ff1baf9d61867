/*
 * Describes a guest by identity, contact, photo path, team id and status, and links the guest to
 * their reservations through a set. Each HotelReservation points back to its guest, so keeping
 * both sides consistent is left to whoever sets them.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class HotelGuest implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * A text identifier kept apart from the numeric id, and nothing here checks it for uniqueness.
	 */
	private String pin;
	private String name;
	private String lastName;
	private String gender;
	private String certTypeCode;
	private String certNo;
	private String mobile;
	private String email;
	private String photoPath;
	/**
	 * The team is kept only as a number, whereas HotelReservation refers to a HotelTourGroup
	 * object.
	 */
	private Integer teamId;
	/**
	 * A bare Short code whose values are defined outside this class.
	 */
	private Short status;
	private String creator;
	/**
	 * A new guest starts with an empty set. HotelReservation does not override equals or hashCode,
	 * so members are compared by identity: adding the same reservation loaded twice leaves two
	 * entries.
	 */
	private Set<HotelReservation> hotelReserves = new HashSet<HotelReservation>(0);

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Set<HotelReservation> getHotelReserves() {
		return hotelReserves;
	}

	/**
	 * Replaces the whole set with the given reference and does not copy it, so later changes to
	 * the argument show through this guest.
	 */
	public void setHotelReserves(Set<HotelReservation> hotelReserves) {
		this.hotelReserves = hotelReserves;
	}
}
