/*
 * Serializable bean holding a sub-order id, an old sub-order id and the check-in ids to update,
 * all as strings, with getters and setters only.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

public class HotelRoomSubOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String hotelSubOrderId;
	private String hotelOldSubOrderId;
	/**
	 * Several check-in ids share this single String, so how they are separated is left to the code
	 * that fills and reads it.
	 */
	private String updateCheckinIds;

	public String getHotelSubOrderId() {
		return hotelSubOrderId;
	}

	public void setHotelSubOrderId(String hotelSubOrderId) {
		this.hotelSubOrderId = hotelSubOrderId;
	}

	public String getHotelOldSubOrderId() {
		return hotelOldSubOrderId;
	}

	public void setHotelOldSubOrderId(String hotelOldSubOrderId) {
		this.hotelOldSubOrderId = hotelOldSubOrderId;
	}

	public String getUpdateCheckinIds() {
		return updateCheckinIds;
	}

	public void setUpdateCheckinIds(String updateCheckinIds) {
		this.updateCheckinIds = updateCheckinIds;
	}
}
