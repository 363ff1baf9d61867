package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelReservation;

import org.codehaus.jettison.json.JSONException;

/**
 * IHotelTeamCheckinBiz
 * 
 */

public interface IHotelTeamCheckinBiz {

	public org.codehaus.jettison.json.JSONObject getBookInfo(String orderId) throws JSONException;

	/**
	 * Interface methods are implicitly public, so the missing modifier changes nothing.
	 */
	java.lang.String checkTeamCheckin( java.lang.String roomId, java.lang.String orderDetail);

	public String getRoomStatusByOrderId(java.lang.String ids);

	public boolean getRoomStatusByBookId( java.lang.String ids,
			java.lang.String guestId);
	
	/**
	 * Three String ids in a fixed order. A swap still compiles.
	 */
	public java.lang.String roomTimeConflict( java.lang.String roomId, java.lang.String orderId, java.lang.String guestId);

	public HotelReservation getReserveByMobile( java.lang.String mobile);

	/**
	 * status, roomName and operator are all Strings around the entity arguments. Keep their
	 * positions.
	 */
	public String saveTeamCheckinInfo( java.lang.String status, java.lang.String roomName,
			com.zk.hotel.entity.HotelTourGroup hotelTourGroup,
			com.zk.hotel.entity.HotelGuest hotelGuest,
			com.zk.hotel.entity.HotelOrder hotelOrder,
			java.lang.String operator);

	public java.util.List<com.zk.hotel.entity.HotelSubOrder> getOrderDetailInfo( java.lang.String str, java.lang.String order);

	/**
	 * Throws JSONException to the caller.
	 */
	public org.codehaus.jettison.json.JSONArray roomConflictJudge( java.lang.String ids, java.lang.String guestId, String status) throws JSONException;

	public java.lang.String checkGuestAndRoomConflict( java.lang.String guestId, java.lang.String order);

}
