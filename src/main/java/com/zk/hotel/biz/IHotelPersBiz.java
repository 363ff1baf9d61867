package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelInfo;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * IHotelPersBiz
 * 
 */

public interface IHotelPersBiz {

	/**
	 * This interface does not extend IBaseBiz and offers no generic CRUD.
	 */
	org.codehaus.jettison.json.JSONArray loadReserveInfoByGuest(
			String pid) throws org.codehaus.jettison.json.JSONException;  //个人预约查询
	
	public JSONArray loadReserveInfoByRoom( String roomId) throws JSONException;
	
	/**
	 * onlyGuestJudge, structureAuth and isCertInfoRepeatInOneRoom share the same leading triple:
	 * card number or pin, card pin, then guest name.
	 */
	public boolean onlyGuestJudge( String cardNoOrPin, String cardPin, String guestName);
	
	/**
	 * source is a boxed Short. The two trailing Strings are positional.
	 */
	public java.lang.String savePersCheckin(java.lang.Short source, com.zk.hotel.entity.HotelSubOrder subOrder, com.zk.hotel.entity.HotelGuest guest, java.lang.String order, java.lang.String mobile);

	public java.util.List<com.zk.hotel.entity.HotelCheckinRegister> getCheckinGuestsByRoomId(
			String subOrderId);
	
	public java.util.List<com.zk.hotel.entity.HotelCheckinRegister> getEnableIssuecardByRoomId(
			String subOrderId);
	
	public java.lang.String savePersExtension(java.lang.String roomId, com.zk.hotel.entity.HotelSubOrder subOrder);

	public com.zk.hotel.entity.HotelSubOrder toPersChgRoom(java.lang.String checkinRegisterId);

	public com.zk.hotel.bean.HotelRoomSubOrderBean savePersChgRoom(java.lang.String roomId, java.lang.String order, java.lang.String mobile, java.lang.String childId, com.zk.hotel.entity.HotelOrder hotelOrder);

	
	public org.codehaus.jettison.json.JSONObject getAmountPayable(com.zk.hotel.entity.HotelSubOrder subOrder, com.zk.hotel.entity.HotelInfo hotel);

	
	public java.lang.String savePersCheckout(java.lang.String status, HotelInfo hotel);

	/**
	 * All five arguments are Strings, so their order is the only guard.
	 */
	public Integer saveCheckinRegister(String cardNoOrPin, String levelNo, String payMethod, String remark, String billName);
	
	/**
	 * Four unnamed String arguments follow. Callers must keep the exact order the implementation
	 * reads.
	 */
	public java.lang.String saveIssueCard(java.lang.String issu, java.lang.String str1, java.lang.String str2, java.lang.String str3, java.lang.String str4);

	public boolean structureAuth(String cardNoOrPin, String cardPin, String guestName,
			String levelNo);

	public boolean cancelCardByCheckout(java.lang.String persTerminalRecord);
	
	/**
	 * The room id is a primitive int and cannot be null.
	 */
	public JSONObject getValidSubOrderByRoomId( int hotelRoomId);

	public boolean isCertInfoRepeatInOneRoom(String cardNoOrPin,
			String cardPin, String guestName);

	/**
	 *  更据客户id 和预订单的状态查询  对应的预定
	 * @param guestId
	 * @param bookstatus
	 * @return
	 * @throws JSONException
	 */
	public org.codehaus.jettison.json.JSONArray loadValidReserveInfoByGuest(java.lang.String guestId, java.lang.Integer bookstatus) throws JSONException;
}
