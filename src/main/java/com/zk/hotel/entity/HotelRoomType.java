/*
 * Describes a room type: size, bed, card, extra-bed and guest limits, a deposit and several
 * prices, equipment text, a remark, and the set of HotelRoom objects of this type. Three
 * constructors fill different subsets: one the capacity fields, one the pricing fields, one the
 * capacity fields plus remark and room set. None sets id or roomEquipment, and everything else is
 * plain getting and setting of nullable wrappers.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * HotelRoomType entity.
 */

public class HotelRoomType implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private Float roomSize;
	private Short bedCount;
	private Short status;
	private Short maxCardCount;
	private Short maxExtraBed;
	private Short maxGuestCount;
	/**
	 * Money is held as Double, a binary floating-point value; for example 0.1 + 0.2 gives
	 * 0.30000000000000004, so rounding is left to the code that totals or shows these amounts.
	 */
	private Double deposit;
	private Double dayPrice;
	private Double parttimePrice;
	private Double overTimeFee;
	private String roomEquipment;
	private String remark;
	
	/**
	 * Starts as an empty HashSet of capacity 0, so getHotelRooms returns a non-null set unless a
	 * constructor or the setter puts null in.
	 */
	private Set<HotelRoom> hotelRooms = new HashSet<HotelRoom>(0);

	// Constructors

	/** default constructor */
	public HotelRoomType() {
	}
	

	/**
	 * Fills the capacity fields only; the prices, remark and id stay null and hotelRooms keeps its
	 * empty default.
	 */
	public HotelRoomType(String name, Float roomSize, Short bedCount,
			Short status, Short maxCardCount, Short maxExtraBed,
			Short maxGuestCount) {
		super();
		this.name = name;
		this.roomSize = roomSize;
		this.bedCount = bedCount;
		this.status = status;
		this.maxCardCount = maxCardCount;
		this.maxExtraBed = maxExtraBed;
		this.maxGuestCount = maxGuestCount;
	}

	/**
	 * Fills the pricing fields with name, bed count, status and guest limit; roomSize,
	 * maxCardCount, maxExtraBed and remark stay null and hotelRooms keeps its empty default.
	 */
	public HotelRoomType(String name, Short bedCount, Short status,
			Short maxGuestCount, Double deposit, Double dayPrice, Double parttimePrice,
			Double overTimeFee) {
		this.name = name;
		this.bedCount = bedCount;
		this.status = status;
		this.maxGuestCount = maxGuestCount;
		this.deposit = deposit;
		this.dayPrice = dayPrice;
		this.parttimePrice = parttimePrice;
		this.overTimeFee = overTimeFee;
	}

	/**
	 * Stores the given room set as passed, so a null argument replaces the empty default and later
	 * getHotelRooms calls return null.
	 */
	public HotelRoomType(String name, Float roomSize, Short bedCount,
			Short status, Short maxCardCount, Short maxExtraBed,
			Short maxGuestCount, String remark, Set<HotelRoom> hotelRooms) {
		this.name = name;
		this.roomSize = roomSize;
		this.bedCount = bedCount;
		this.status = status;
		this.maxCardCount = maxCardCount;
		this.maxExtraBed = maxExtraBed;
		this.maxGuestCount = maxGuestCount;
		this.remark = remark;
		this.hotelRooms = hotelRooms;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getRoomSize() {
		return this.roomSize;
	}

	public void setRoomSize(Float roomSize) {
		this.roomSize = roomSize;
	}

	public Short getBedCount() {
		return this.bedCount;
	}

	public void setBedCount(Short bedCount) {
		this.bedCount = bedCount;
	}

	public Short getStatus() {
		return this.status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getMaxCardCount() {
		return this.maxCardCount;
	}

	public void setMaxCardCount(Short maxCardCount) {
		this.maxCardCount = maxCardCount;
	}

	public Short getMaxExtraBed() {
		return this.maxExtraBed;
	}

	public void setMaxExtraBed(Short maxExtraBed) {
		this.maxExtraBed = maxExtraBed;
	}

	public Short getMaxGuestCount() {
		return this.maxGuestCount;
	}

	public void setMaxGuestCount(Short maxGuestCount) {
		this.maxGuestCount = maxGuestCount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored set itself, so changes to it act on this room type's collection.
	 */
	public Set<HotelRoom> getHotelRooms() {
		return this.hotelRooms;
	}

	public void setHotelRooms(Set<HotelRoom> hotelRooms) {
		this.hotelRooms = hotelRooms;
	}


	public Double getDeposit() {
		return deposit;
	}


	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}


	public Double getDayPrice() {
		return dayPrice;
	}


	public void setDayPrice(Double dayPrice) {
		this.dayPrice = dayPrice;
	}


	public Double getParttimePrice() {
		return parttimePrice;
	}


	public void setParttimePrice(Double parttimePrice) {
		this.parttimePrice = parttimePrice;
	}


	public Double getOverTimeFee() {
		return overTimeFee;
	}


	public void setOverTimeFee(Double overTimeFee) {
		this.overTimeFee = overTimeFee;
	}


	public String getRoomEquipment() {
		return roomEquipment;
	}


	public void setRoomEquipment(String roomEquipment) {
		this.roomEquipment = roomEquipment;
	}

}
