/*
 * Serializable bean for one bill line: room and room type, guest names, check-in and check-out
 * times, stay length, charges and totals, the order and sub-order it belongs to, and type and
 * status codes. It holds no logic, and every field is a wrapper type, so an unset value reads as
 * null, not zero.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelBillInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The bill's own id is an Integer while the room, type, order and sub-order references below
	 * are Short, which holds values up to 32767 only.
	 */
	private Integer id;
	/**
	 * roomId and roomName are kept side by side, so the name shown stays as stored even if the
	 * room is later renamed.
	 */
	private Short roomId;
	private String roomName;
	/**
	 * roomTypeId and roomTypeName are likewise stored together as plain values rather than as a
	 * HotelRoomType object.
	 */
	private Short roomTypeId;
	private String roomTypeName;
	private String firstName;
	private String lastName;
	/**
	 * Both times are java.sql.Timestamp; nothing here checks that checkout comes after check-in.
	 */
	private Timestamp checkinTime;
	private Timestamp checkoutTime;
	/**
	 * Stay length is kept both as days and as hours; this bean derives neither from the other nor
	 * from the two times.
	 */
	private Short stayDays;
	private Short hours;
	/**
	 * roomRate, overtimeFees, tax and otherCharges are separate Double amounts; no sum of them is
	 * formed here.
	 */
	private Double roomRate;
	private Double overtimeFees;
	private Double tax;
	private Double otherCharges;
	/**
	 * total and amountPay are stored independently, and nothing here computes either from the
	 * charges above.
	 */
	private Double total;
	private Double amountPay;
	/**
	 * orderId and subOrderId link the bill to its order and sub-order by value only, as Short
	 * numbers.
	 */
	private Short orderId;
	private Short subOrderId;
	/**
	 * checkinType, checkoutType, roomStatus and teamType are Short codes whose meanings this class
	 * neither defines nor checks.
	 */
	private Short checkinType;
	private Short checkoutType;
	private Short roomStatus;
	private Short teamType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Short getRoomId() {
		return roomId;
	}

	public void setRoomId(Short roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Short getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(Short roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Timestamp getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(Timestamp checkinTime) {
		this.checkinTime = checkinTime;
	}

	public Timestamp getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(Timestamp checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public Short getStayDays() {
		return stayDays;
	}

	public void setStayDays(Short stayDays) {
		this.stayDays = stayDays;
	}

	public Short getHours() {
		return hours;
	}

	public void setHours(Short hours) {
		this.hours = hours;
	}

	public Double getRoomRate() {
		return roomRate;
	}

	public void setRoomRate(Double roomRate) {
		this.roomRate = roomRate;
	}

	public Double getOvertimeFees() {
		return overtimeFees;
	}

	public void setOvertimeFees(Double overtimeFees) {
		this.overtimeFees = overtimeFees;
	}

	public Double getTax() {
		return tax;
	}

	public void setTax(Double tax) {
		this.tax = tax;
	}

	public Double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(Double otherCharges) {
		this.otherCharges = otherCharges;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getAmountPay() {
		return amountPay;
	}

	public void setAmountPay(Double amountPay) {
		this.amountPay = amountPay;
	}

	public Short getOrderId() {
		return orderId;
	}

	public void setOrderId(Short orderId) {
		this.orderId = orderId;
	}

	public Short getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(Short subOrderId) {
		this.subOrderId = subOrderId;
	}

	public Short getCheckinType() {
		return checkinType;
	}

	public void setCheckinType(Short checkinType) {
		this.checkinType = checkinType;
	}

	public Short getCheckoutType() {
		return checkoutType;
	}

	public void setCheckoutType(Short checkoutType) {
		this.checkoutType = checkoutType;
	}

	public Short getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(Short roomStatus) {
		this.roomStatus = roomStatus;
	}

	public Short getTeamType() {
		return teamType;
	}

	public void setTeamType(Short teamType) {
		this.teamType = teamType;
	}
}
