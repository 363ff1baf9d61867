package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelReservation;

import org.codehaus.jettison.json.JSONException;

/**
 * IHotelTeamCheckinBiz
 * 
 */

public interface IHotelTeamCheckinBiz {

	public org.codehaus.jettison.json.JSONObject getBookInfo(String roomId) throws JSONException;

	/**
	 * Interface methods are implicitly public, so the missing modifier changes nothing.
	 */
	java.lang.String checkTeamCheckin( java.lang.String certType, java.lang.String certNum);

	public String getRoomStatusByOrderId(java.lang.String ids);

	public boolean getRoomStatusByBookId( java.lang.String ids,
			java.lang.String guestId);
	
	/**
	 * Two String ids and a checkout time in a fixed order. A swap still compiles.
	 */
	public java.lang.String roomTimeConflict( java.lang.String roomIds, java.lang.String bookId, java.lang.String checkoutTime);

	public HotelReservation getReserveByMobile( java.lang.String mobile);

	/**
	 * selRoomIds, bookOrderId and publicRoomId are all Strings around the entity arguments. Keep their
	 * positions.
	 */
	public String saveTeamCheckinInfo( java.lang.String selRoomIds, java.lang.String bookOrderId,
			com.zk.hotel.entity.HotelTourGroup hotelTourGroup,
			com.zk.hotel.entity.HotelGuest hotelGuest,
			com.zk.hotel.entity.HotelOrder hotelOrder,
			java.lang.String publicRoomId);

	public java.util.List<com.zk.hotel.entity.HotelSubOrder> getOrderDetailInfo( java.lang.String orderId, java.lang.String operation);

	/**
	 * Throws JSONException to the caller.
	 */
	public org.codehaus.jettison.json.JSONArray roomConflictJudge( java.lang.String opType, java.lang.String objId, String bookId) throws JSONException;

	public java.lang.String checkGuestAndRoomConflict( java.lang.String guestCount, java.lang.String roomIds);

}
