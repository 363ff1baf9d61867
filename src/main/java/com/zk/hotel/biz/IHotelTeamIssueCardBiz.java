/*
 * Team card-issuing service. It loads a sub-order's guests as grid JSON, saves card and
 * registration data, checks a team's cards and guest count, lists a room's guests as JSON, and
 * checks whether a certificate is repeated within one team.
 */
package com.zk.hotel.biz;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IHotelTeamIssueCardBiz {

	public JSONObject getAllGuestByRoomCodeToGrid(String subOrderId, String operation) throws JSONException;
	public void saveIssueCardInfo(JSONObject paramObj);
	/**
	 * Saves a guest's registration for a sub-order and returns an Integer result.
	 */
	public Integer saveRegisterInfo(Integer subOrderId, String guestName, String guestLastName, String certType, String certNo);
	public boolean findCardForRoom(String orderId);
	public int getGuestCount(String orderId);
	public JSONArray getAllGuestForRoomToJson(String roomCode) throws JSONException;
	public boolean isCertInfoRepeatInOneTeam(String orderId, String certType, String certNum);
}
