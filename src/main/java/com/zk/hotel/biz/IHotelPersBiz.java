/*
 * Declares individual guest front-desk operations: reservation lookups by mobile or room,
 * check-in, extension, room change, amount payable, checkout, card issuing and access grants, and
 * duplicate-certificate checks. It extends no generic base, so it holds only these methods.
 */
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
	 * No public modifier is written, but interface methods are public anyway, so this is callable
	 * like the rest.
	 */
	org.codehaus.jettison.json.JSONArray loadReserveInfoByGuest(
			String mobile) throws org.codehaus.jettison.json.JSONException;  //个人预约查询
	
	public JSONArray loadReserveInfoByRoom( String roomId) throws JSONException;
	
	/**
	 * onlyGuestJudge and isCertInfoRepeatInOneRoom share the same trailing pair:
	 * certificate type code, then certificate number.
	 */
	public boolean onlyGuestJudge( String mobile, String certTypeCode, String certNo);
	
	/**
	 * orderDiscount is a boxed Short. The two trailing Strings are positional.
	 */
	public java.lang.String savePersCheckin(java.lang.Short orderDiscount, com.zk.hotel.entity.HotelSubOrder subOrder, com.zk.hotel.entity.HotelGuest guest, java.lang.String bookOrderId, java.lang.String publicRoomId);

	public java.util.List<com.zk.hotel.entity.HotelCheckinRegister> getCheckinGuestsByRoomId(
			String roomId);
	
	public java.util.List<com.zk.hotel.entity.HotelCheckinRegister> getEnableIssuecardByRoomId(
			String roomId);
	
	public java.lang.String savePersExtension(java.lang.String updateCheckinIds, com.zk.hotel.entity.HotelSubOrder subOrder);

	public com.zk.hotel.entity.HotelSubOrder toPersChgRoom(java.lang.String roomId);

	/**
	 * Four String arguments, including newGuestNum, come before the HotelOrder, so any swap among
	 * them still compiles.
	 */
	public com.zk.hotel.bean.HotelRoomSubOrderBean savePersChgRoom(java.lang.String changeRoomGuestIds, java.lang.String newRoomId, java.lang.String oldRoomId, java.lang.String newGuestNum, com.zk.hotel.entity.HotelOrder hotelOrder);

	
	/**
	 * Returns a jettison JSONObject but declares no JSONException, so the implementation cannot
	 * let that checked exception escape.
	 */
	public org.codehaus.jettison.json.JSONObject getAmountPayable(com.zk.hotel.entity.HotelSubOrder subOrder, com.zk.hotel.entity.HotelInfo hotel);

	
	public java.lang.String savePersCheckout(java.lang.String roomId, HotelInfo hotel);

	/**
	 * Returns a boxed Integer and takes the sub-order id as a String.
	 */
	public Integer saveCheckinRegister(String guestName, String guestLastName, String certTypeCode, String certNo, String subOrderId);
	
	/**
	 * Four String arguments follow the option type. Callers must keep the exact order the implementation
	 * reads.
	 */
	public java.lang.String saveIssueCard(java.lang.String optionType, java.lang.String certTypeCode, java.lang.String certNo, java.lang.String oldSubOrderId, java.lang.String subOrderId);

	/**
	 * Four String arguments in a row, with the logical card number before the physical one, so a
	 * swap still compiles.
	 */
	public boolean structureAuth(String logicCardNo, String physCardNo, String pin,
			String levelIds);

	public boolean cancelCardByCheckout(java.lang.String cardNo);
	
	/**
	 * Takes the room id as a primitive int, unlike the String room ids elsewhere in this
	 * interface, so it cannot be null.
	 */
	public JSONObject getValidSubOrderByRoomId( int hotelRoomId);

	public boolean isCertInfoRepeatInOneRoom(String subOrderId,
			String certTypeCode, String certNo);

	/**
	 *  更据客户手机号 和房间id查询  对应的预定
	 * @param mobile
	 * @param roomId
	 * @return
	 * @throws JSONException
	 */
	public org.codehaus.jettison.json.JSONArray loadValidReserveInfoByGuest(java.lang.String mobile, java.lang.Integer roomId) throws JSONException;
}
