/*
 * Represents one order made by a guest: the guest type and count, the discount, deposit and amount
 * payable, the check-in and checkout times, and its sub-orders. It is a plain serializable bean,
 * so no amount is computed or checked here.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class HotelOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * A reference to the full guest object, so an order always carries the guest's own data
	 * instead of a copied name.
	 */
	private HotelGuest guest;
	private Short guestType;
	private Short guestCount;
	/**
	 * A Short with no unit stated in this class, and no range is checked.
	 */
	private Short discount;
	/**
	 * Both money fields are boxed Doubles and may be null, so arithmetic on them must handle a
	 * missing value first.
	 */
	private Double deposit;
	private Double amountPayable;
	/**
	 * The stay's times are stored as they are given, and nothing checks that checkout comes after
	 * check-in.
	 */
	private Timestamp checkinTime;
	private Timestamp checkoutTime;
	/**
	 * Starts as an empty HashSet on a new order, so getHotelSubOrders is non-null until a setter
	 * passes null.
	 */
	private Set<HotelSubOrder> hotelSubOrders = new HashSet<HotelSubOrder>(0);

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

	public Short getGuestType() {
		return guestType;
	}

	public void setGuestType(Short guestType) {
		this.guestType = guestType;
	}

	public Short getGuestCount() {
		return guestCount;
	}

	public void setGuestCount(Short guestCount) {
		this.guestCount = guestCount;
	}

	public Short getDiscount() {
		return discount;
	}

	public void setDiscount(Short discount) {
		this.discount = discount;
	}

	public Double getDeposit() {
		return deposit;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public Double getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(Double amountPayable) {
		this.amountPayable = amountPayable;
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

	public Set<HotelSubOrder> getHotelSubOrders() {
		return hotelSubOrders;
	}

	public void setHotelSubOrders(Set<HotelSubOrder> hotelSubOrders) {
		this.hotelSubOrders = hotelSubOrders;
	}
}
