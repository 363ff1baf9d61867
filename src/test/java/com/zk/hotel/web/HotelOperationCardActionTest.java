/*
 * Tests the operation-card action using the issuing helpers of HotelIssuecardActionTest, which
 * send their requests through this test's run. It covers card numbers within one stay, the
 * extension check, rolling back a failed card write and the licence answer. It also checks that a
 * physical card held outside the hotel is told apart from a hotel card.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoom;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static com.zk.hotel.web.HotelIssuecardActionTest.checkin;
import static com.zk.hotel.web.HotelIssuecardActionTest.issue;
import static com.zk.hotel.web.HotelIssuecardActionTest.used;
import static org.junit.Assert.assertEquals;

public class HotelOperationCardActionTest extends HotelActionTestCase {

	@Autowired
	private IPersCardBiz persCardBiz;

	@Test
	public void cardsOfAStayAreNumberedInTurnAndAFailedWriteIsRolledBack() throws Exception {
		List<HotelRoom> r = rooms("T9C", "1", "1,2");
		String stay = checkin(this::run, r.get(0), "T9C-1");
		// The second card of the same stay must get the next number after the first.
		int first = Integer.parseInt(issue(this::run, stay, "T9C-1", "9C000001", "4"));
		assertEquals(first + 1, Integer.parseInt(issue(this::run, stay, "T9C-2", "9C000002", "4", "Bo,Li,Wu")));
		assertEquals("hotelUsed", used(this::run, "9C000002"));
		// Checking the first card against its own room answers ret 0 with the guest name and its
		// card number. Against the second room the answer is ret 1.
		JSONObject ext = json("/hotelOperationCardAction!checkExtension.action", "physCardNo", "9C000001", "subOrderId", stay, "roomId", r.get(0).getId().toString());
		assertEquals(0 + "T9C-1" + first, ext.getInt("ret") + ext.getString("name") + ext.getString("oldLogicCardNo"));
		assertEquals(1, json("/hotelOperationCardAction!checkExtension.action", "physCardNo", "9C000001", "subOrderId", stay, "roomId",
				r.get(1).getId().toString()).getInt("ret"));
		// Reporting write error -2004 for the second card answers the message and frees its
		// physical card, so used() then answers "".
		assertEquals("Writing the card failed.",
				json("/hotelOperationCardAction!getErrorInfo.action", "errorCode", "-2004", "cardNo", String.valueOf(first + 1)).getString("msg"));
		assertEquals("", used(this::run, "9C000002"));
		assertEquals("noRegist", json("/hotelOperationCardAction!getLicenseInfo.action").getString("result"));
	}

	@Test
	public void aPhysicalCardHeldByAnotherUseIsToldApartFromAHotelCard() throws Exception {
		// A card with state 1 is saved straight into the personnel cards, outside any stay.
		PersCard other = new PersCard();
		other.setCardNo("9C0000FF");
		other.setCardState((short) 1);
		persCardBiz.save(other);
		assertEquals("otherUsed", used(this::run, "9C0000FF"));
		// This card is issued with an empty stay id and card type "10".
		issue(this::run, "", "T9C-3", "9C0000EE", "10");
		assertEquals("hotelUsed", used(this::run, "9C0000EE"));
	}
}
