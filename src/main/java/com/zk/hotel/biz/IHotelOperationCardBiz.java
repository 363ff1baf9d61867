/*
 * Card operations over check-in registrations. The contract covers issuing all cards described by
 * a JSON request for a card type, producing a new card number for an interface call by operation
 * type, deleting one card's data, and reading licence information as JSON.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelCheckinRegister;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IHotelOperationCardBiz extends IBaseBiz<HotelCheckinRegister> {

	public String issuersAllCard(JSONObject json, String cardType) throws JSONException;
	public String newCardNumForInterface(JSONObject json, String opType);
	public void delCardInfo(String cardNo);
	public JSONObject getLicenseInfo();
}
