/*
 * Represents one room's part of a HotelOrder: the room, check-in and check-out times and types,
 * stay length, card and guest counts, total room cost, a settlement code, a cleaning status, a
 * public-room text, and its creator and creation time. It points to its parent order and its
 * HotelRoom by object reference and keeps every value in a nullable wrapper. The longer
 * constructor also sets hotelOrder and checkoutTime; neither constructor sets id, guestRoomCost,
 * settleWay, roomStatus or publicRoom.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * HotelSubOrder entity.
 */

public class HotelSubOrder implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * Held as the HotelOrder object itself; the shorter constructor leaves it null, so
	 * setHotelOrder must be called to attach the sub-order to an order.
	 */
	private HotelOrder hotelOrder;
	private HotelRoom room;
	/**
	 * Double, so a total such as 0.1 + 0.2 comes out as 0.30000000000000004 unless rounded by the
	 * code that uses it.
	 */
	private Double guestRoomCost;//总房费
	private Short settleWay;//结算方式
	private Short checkinType;
	/**
	 * Stored apart from checkinTime and checkoutTime; nothing here derives one from the others, so
	 * a change to one must be matched in the rest.
	 */
	private Short stayDays;
	/**
	 * Timestamp carries both date and time, unlike the time-of-day values in HotelInfo.
	 */
	private Timestamp checkinTime;
	private Timestamp checkoutTime;
	private Short roomCardCount;
	private Short roomGuestCount;
	private Short checkoutType;
	private String creator;
	private Timestamp createTime;
	/**
	 * Short, so it can hold more codes than a yes or no, or null when unset.
	 */
	private Short roomStatus;//是否打扫
	private String publicRoom;//公共房间

	// Constructors

	/** default constructor */
	public HotelSubOrder() {
	}

	/**
	 * Leaves hotelOrder and checkoutTime null along with id and the cost, settlement, cleaning and
	 * public-room fields.
	 */
	public HotelSubOrder(HotelRoom room, Short checkinType, Short stayDays,
			Timestamp checkinTime, Short roomCardCount, Short roomGuestCount,
			Short checkoutType, String creator, Timestamp createTime) {
		this.room = room;
		this.checkinType = checkinType;
		this.stayDays = stayDays;
		this.checkinTime = checkinTime;
		this.roomCardCount = roomCardCount;
		this.roomGuestCount = roomGuestCount;
		this.checkoutType = checkoutType;
		this.creator = creator;
		this.createTime = createTime;
	}

	public HotelSubOrder(HotelOrder hotelOrder, HotelRoom room,
			Short checkinType, Short stayDays, Timestamp checkinTime,
			Timestamp checkoutTime, Short roomCardCount, Short roomGuestCount,
			Short checkoutType, String creator, Timestamp createTime) {
		// Calls Object's constructor explicitly, which adds nothing beyond the implicit call.
		super();
		this.hotelOrder = hotelOrder;
		this.room = room;
		this.checkinType = checkinType;
		this.stayDays = stayDays;
		this.checkinTime = checkinTime;
		this.checkoutTime = checkoutTime;
		this.roomCardCount = roomCardCount;
		this.roomGuestCount = roomGuestCount;
		this.checkoutType = checkoutType;
		this.creator = creator;
		this.createTime = createTime;
	}

	// Property accessors

	public HotelOrder getHotelOrder() {
		return this.hotelOrder;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setHotelOrder(HotelOrder hotelOrder) {
		this.hotelOrder = hotelOrder;
	}

	public HotelRoom getRoom() {
		return this.room;
	}

	public void setRoom(HotelRoom room) {
		this.room = room;
	}

	public Timestamp getCheckinTime() {
		return this.checkinTime;
	}

	public void setCheckinTime(Timestamp checkinTime) {
		this.checkinTime = checkinTime;
	}

	public Short getCheckinType() {
		return this.checkinType;
	}

	public void setCheckinType(Short checkinType) {
		this.checkinType = checkinType;
	}

	public Short getStayDays() {
		return this.stayDays;
	}

	public void setStayDays(Short stayDays) {
		this.stayDays = stayDays;
	}

	public Timestamp getCheckoutTime() {
		return this.checkoutTime;
	}

	public void setCheckoutTime(Timestamp checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public Short getRoomCardCount() {
		return this.roomCardCount;
	}

	public void setRoomCardCount(Short roomCardCount) {
		this.roomCardCount = roomCardCount;
	}

	public Short getRoomGuestCount() {
		return this.roomGuestCount;
	}

	public void setRoomGuestCount(Short roomGuestCount) {
		this.roomGuestCount = roomGuestCount;
	}

	public Short getCheckoutType() {
		return this.checkoutType;
	}

	public void setCheckoutType(Short checkoutType) {
		this.checkoutType = checkoutType;
	}

	/**
	 * Static, so it returns the fixed serialization constant 1L and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCreator() {
		return this.creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Timestamp getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Double getGuestRoomCost() {
		return guestRoomCost;
	}

	public void setGuestRoomCost(Double guestRoomCost) {
		this.guestRoomCost = guestRoomCost;
	}

	public Short getSettleWay() {
		return settleWay;
	}

	public void setSettleWay(Short settleWay) {
		this.settleWay = settleWay;
	}

	public String getPublicRoom() {
		return publicRoom;
	}

	public void setPublicRoom(String publicRoom) {
		this.publicRoom = publicRoom;
	}

	public Short getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(Short roomStatus) {
		this.roomStatus = roomStatus;
	}

	
}
