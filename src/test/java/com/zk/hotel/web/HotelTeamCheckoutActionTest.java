/*
 * Drives a team checkout through the checkout action on two rooms checked in as one walk-in team,
 * using the inherited helpers for rooms, check-in, cards, room status and action calls. The first
 * test issues one card per sub-order and checks the checkout page data and card validation. It
 * then cancels one card, expects the other to be reported as still out, settles, checks out, and
 * expects both rooms at board status 6 with no sub-orders left. The second test checks out one
 * room before settling and expects only the other to be billed.
 */
package com.zk.hotel.web;

import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class HotelTeamCheckoutActionTest extends HotelTeamTestCase {

	@Autowired
	private IHotelSubOrderBiz subOrderBiz;
	@Autowired
	private IHotelBillInformationBiz billBiz;

	private int bills(String orderId) {
		// Counts the bill records of the order. The id goes through Short.valueOf, so an order id
		// above 32767 throws NumberFormatException instead of giving a count.
		return billBiz.findBy("orderId", Short.valueOf(orderId)).size();
	}

	@Test
	public void aTourGroupRecallsACardSettlesItsBillAndChecksOut() throws Exception {
		List<HotelRoom> r = rooms("T8F", "1", "1,2");
		String orderId = checkin(ids(r), "T8F-L").getString("orderId");
		List<HotelSubOrder> subs = subOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
		String lea = card(subs.get(0).getId(), "Lea", "T8F-L", "T8F0001");
		String max = card(subs.get(1).getId(), "Max", "T8F-M", "T8F0002");
		run("/hotelTeamCheckoutAction!teamCheckoutHTML.action", "roomId", r.get(0).getId().toString());
		assertEquals(orderId, request.getAttribute("orderId").toString());
		// The page groups the team's rooms, and its first group lists both room ids, comma-joined
		// in the order that ids() builds.
		assertEquals(ids(r), ((JSONArray) request.getAttribute("mainArray")).getJSONObject(0).getString("roomIds"));
		// Validated against both rooms, the card answers the room of the sub-order it was issued
		// for: the first room.
		assertEquals(r.get(0).getId().intValue(),
				json("/hotelTeamCheckoutAction!teamCheckoutCardValidate.action", "cardNo", lea, "roomIds", ids(r)).getInt("roomId"));
		// The same card checked only against the second room is rejected, so validation depends on
		// the roomIds passed in.
		assertEquals("The card is not an active card of the selected rooms.", json("/hotelTeamCheckoutAction!teamCheckoutCardValidate.action",
				"cardNo", lea, "roomIds", r.get(1).getId().toString()).getString("msg"));
		json("/hotelTeamCheckoutAction!teamCheckoutCancelCard.action", "cardNo", lea);
		// Only Lea's card has been cancelled, so Max's card is the one listed as still out.
		JSONObject out = json("/hotelTeamCheckoutAction!teamIsAllCancelCard.action", "orderId", orderId, "roomIds", ids(r));
		assertEquals(max, out.getString("cardNos"));
		assertEquals("1 cards are still out (rooms T8F12).", out.getString("msg"));
		assertEquals(ids(r), json("/hotelTeamCheckoutAction!toSettlement.action", "orderId", orderId, "allRoomId", ids(r)).getString("allRoomId"));
		run("/hotelTeamCheckoutAction!settlement.action", "orderId", orderId, "allRoomId", ids(r));
		// Both rooms billed: 230.0 is 2 × 115.0, the per-room amount that the second test shows
		// for a single room.
		assertEquals("230.0", ((JSONObject) request.getAttribute("object")).getString("totalAmount"));
		assertEquals(2, bills(orderId));
		json("/hotelTeamCheckoutAction!teamCheckoutOperation.action", "orderId", orderId, "allRoomId", ids(r));
		assertEquals(6, status(r.get(0)));
		assertEquals(6, status(r.get(1)));
		assertEquals("1", run("/hotelReceptionAction!isCardValid.action", "cardNo", max));
		// Checkout removes every sub-order of the order.
		assertEquals(0, subOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId)).size());
	}

	@Test
	public void theBillLeavesOutRoomsAlreadyCheckedOut() throws Exception {
		List<HotelRoom> r = rooms("T8G", "1", "1,2");
		String orderId = checkin(ids(r), "T8G-L").getString("orderId");
		// Checks out only the first room, leaving the second at status 1.
		json("/hotelTeamCheckoutAction!teamCheckoutOperation.action", "orderId", orderId, "allRoomId", r.get(0).getId().toString());
		assertEquals(6, status(r.get(0)));
		assertEquals(1, status(r.get(1)));
		// Although both room ids are passed, the total is the 115.0 of one room and only one bill
		// is written, so the room already checked out is skipped.
		run("/hotelTeamCheckoutAction!settlement.action", "orderId", orderId, "allRoomId", ids(r));
		assertEquals("115.0", ((JSONObject) request.getAttribute("object")).getString("totalAmount"));
		assertEquals(1, bills(orderId));
	}
}
