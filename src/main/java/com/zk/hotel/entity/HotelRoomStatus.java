/*
 * Records the status of one HotelRoom over a span from startTime to endTime, optionally tied to a
 * booking id and a sub-order id, as a serializable bean. The two constructors differ only in
 * whether bookId and subOrderId are set; id is never set by a constructor and needs setId.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * HotelRoomStatus entity.
 */

public class HotelRoomStatus implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer bookId;
	private Integer subOrderId;
	/**
	 * Holds the HotelRoom object itself rather than its id.
	 */
	private HotelRoom room;
	/**
	 * No check ties startTime to endTime, so an end before the start is stored as given.
	 */
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * roomStatus and status are two separate Short codes; this class gives them no meaning and
	 * does not relate one to the other.
	 */
	private Short roomStatus;
	private Short status;

	// Constructors

	/** default constructor */
	public HotelRoomStatus() {
	}

	/**
	 * Leaves bookId, subOrderId and id null, for a status span not tied to a booking.
	 */
	public HotelRoomStatus(HotelRoom room, Timestamp startTime,
			Timestamp endTime, Short roomStatus, Short status) {
		this.room = room;
		this.startTime = startTime;
		this.endTime = endTime;
		this.roomStatus = roomStatus;
		this.status = status;
	}

	public HotelRoomStatus(Integer bookId, Integer subOrderId, HotelRoom room,
			Timestamp startTime, Timestamp endTime, Short roomStatus,
			Short status) {
		// Calls Object's constructor explicitly, which adds nothing beyond the implicit call.
		super();
		this.bookId = bookId;
		this.subOrderId = subOrderId;
		this.room = room;
		this.startTime = startTime;
		this.endTime = endTime;
		this.roomStatus = roomStatus;
		this.status = status;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}

	public Integer getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(Integer subOrderId) {
		this.subOrderId = subOrderId;
	}

	public HotelRoom getRoom() {
		return this.room;
	}

	public void setRoom(HotelRoom room) {
		this.room = room;
	}

	public Timestamp getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Short getRoomStatus() {
		return this.roomStatus;
	}

	public void setRoomStatus(Short roomStatus) {
		this.roomStatus = roomStatus;
	}

	public Short getStatus() {
		return this.status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
