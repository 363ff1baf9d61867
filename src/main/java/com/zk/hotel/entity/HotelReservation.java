/*
 * Describes one reservation, made by a guest or a tour group, with the contact name, company, way,
 * type code and status code. Both parties are held as object references, and either may be null.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

public class HotelReservation implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * The guest reference is what places this reservation in HotelGuest.hotelReserves, and the set
	 * on the guest side has to be kept in line separately.
	 */
	private HotelGuest guest;
	private HotelTourGroup tourGroup;
	private String contactName;
	private String company;
	/**
	 * Free text with no fixed set of values here.
	 */
	private String way;
	/**
	 * The type and the status are bare Short codes whose values are defined outside this class.
	 */
	private Short reservationType;
	private Short status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelGuest getGuest() {
		return guest;
	}

	public void setGuest(HotelGuest guest) {
		this.guest = guest;
	}

	public HotelTourGroup getTourGroup() {
		return tourGroup;
	}

	public void setTourGroup(HotelTourGroup tourGroup) {
		this.tourGroup = tourGroup;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public Short getReservationType() {
		return reservationType;
	}

	public void setReservationType(Short reservationType) {
		this.reservationType = reservationType;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
