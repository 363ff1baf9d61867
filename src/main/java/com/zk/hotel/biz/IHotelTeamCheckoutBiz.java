/*
 * Team checkout service that reads team data by room, validates a card against rooms, cancels a
 * card, checks existing cards and saves checkout.
 */
package com.zk.hotel.biz;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public interface IHotelTeamCheckoutBiz {

	public JSONArray getTeamInfoByRoomId(String roomId) throws JSONException;
	public JSONArray teamCheckoutCardValidate(String cardNo, String roomIds) throws JSONException;
	public void carcelCard(String cardNo);
	public JSONArray teamExistCard(String orderId, String roomIds) throws JSONException;
	public void saveTeamCheckoutInfo(String orderId, String roomIds);
}
