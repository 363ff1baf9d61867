/*
 * Declares check-in and card operations over the generic HotelCheckinRegister base. These cover
 * card updates and lookups, issuing and lock data read from jettison JSON objects, and check-in
 * queries by sub-order id, card number or pin. They also cover building, floor and room lists
 * returned as JSON, and access levels for guests. The JSON methods pass JSONException up to the
 * caller.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * IHotelCheckinRegisterBiz
 * 
 */

public interface IHotelCheckinRegisterBiz extends IBaseBiz<HotelCheckinRegister> {

	public void updateCardInfo(String cardNo, String physCardNo);

	/**
	 * Builds the bean from a JSONObject and lets JSONException reach the caller instead of
	 * handling it.
	 */
	public com.zk.hotel.bean.HotelIssuecardBean getIcIssuecardBean( JSONObject jsonObject)
			throws JSONException;

	/**
	 * Rows come back as untyped Object arrays, so callers must cast each element to the type the
	 * implementation puts at that position.
	 */
	public java.util.List<Object[]> getCardAndSubOrderInfo(String certType, String certNo,
			String roomName);

	public java.util.List<com.zk.hotel.entity.HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(
			String cardType, String pin);

	public java.util.List<com.zk.hotel.entity.HotelRoom> findAllRoomById(String floorName,
			String roomName);

	public String saveOperationLockInfo( JSONObject jsonObject)
			throws JSONException ;

	public void delHotelIssuecardBySubOrdId( String subOrderIds);

	public void setPersCardStatusById( Integer checkinRegId);

	public void setHotelIssuecardBySubOrderId(Integer checkinRegId, Integer issuecardNum);

	/**
	 * This and the similar sub-order lookups below return Lists, so callers should handle several
	 * records or none.
	 */
	public java.util.List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrderId);

	public java.util.List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrderId);

	public List<HotelCheckinRegister> getIssuecardBySubOrderId(Integer subOrderId);

	public List<HotelCheckinRegister> getEnableIssuecardSubOrderId(Integer subOrderId);

	public List<HotelCheckinRegister> getIssuecardByPin(String pin);
	/**
	 * 根据预订单号查询出最新的办理入住登记信息
	 * @param subOrderId
	 * @return
	 */
	public java.util.List<HotelCheckinRegister> getAllIssuecardBySubOrderId(Integer subOrderId);

	public HotelCheckinRegister getEnableCardByCardNo( String cardNo);

	public void delCardInfoWithCheckout( HotelSubOrder subOrder);
	public void updateCardInfoBySubOrder( HotelSubOrder subOrder);

	/**
	 * Ids come as a List of Strings here, not a single comma-separated String.
	 */
	public void updateCardInfoByCheckinIds( List<String> ids, java.sql.Timestamp operateTime);

	public java.util.List<com.zk.pers.entity.PersCard> getPersCardByPin(String pin);

	public PersCard getPersCardByCardNo( String cardNo);

	public void assignLevels( String logicCardNo, String physCardNo, String levelIds);
	
	/**
	 * These three build jettison JSONArrays: enabled buildings, then floors for a building code,
	 * then rooms for a floor code, with each code passed as a String.
	 */
	public org.codehaus.jettison.json.JSONArray getEnableBuilding() throws JSONException;

	public org.codehaus.jettison.json.JSONArray getEnableFloorByBuildCode(
			String buildCode) throws JSONException;

	public org.codehaus.jettison.json.JSONArray getEnableRoomByFloorCode(
			String floorCode) throws JSONException;
	public JSONObject getHotelRoomForGrid(String building, String floor,
			boolean guestRoomsOnly) throws JSONException;

	public void delGuestLevel( HotelCheckinRegister register);

	/**
	 * Seven String arguments follow the person and the register in a fixed order, so a swap
	 * between them still compiles. The result is a JSONObject, and no JSONException is declared.
	 */
	public org.codehaus.jettison.json.JSONObject personAuth( PersPerson person,
			HotelCheckinRegister register, String physCardNo, String accAdd,
			String accDel, String eleAdd, String eleDel, String originAcc,
			String originEle);
	public java.util.List<com.zk.hotel.entity.HotelCheckinRegister> loadCheckinRoomsByCert(String pin);
	public String lostCard(String cardNo ,String roomId);
	
}
