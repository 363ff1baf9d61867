/*
 * Tests team check-in. The tests cover check-in into several rooms and the refusal of occupied
 * rooms, booked rooms and oversized groups. They also check check-in from a tour-group booking,
 * the team card page with its card and guest counts, and undoing a team check-in or an extension.
 * The checkin, status, ids and card helpers come from the team test case. checkin takes
 * comma-separated room ids and the leader's certificate, and returns the action's JSON. status
 * gives 1 for a room checked in here and 5 for an untouched room. The tests also read the business
 * beans directly to check orders, sub-orders, bookings and cards.
 */
package com.zk.hotel.web;

import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamIssueCardBiz;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelTeamCheckinActionTest extends HotelTeamTestCase {

	@Autowired
	private IHotelOrderBiz orderBiz;
	@Autowired
	private IHotelSubOrderBiz subOrderBiz;
	@Autowired
	private IHotelReserveBiz reserveBiz;
	@Autowired
	private IHotelTeamIssueCardBiz teamCardBiz;

	@Test
	public void aTourGroupChecksIntoTwoRoomsAndItsLeaderLeadsNoOtherTeam() throws Exception {
		List<HotelRoom> r = rooms("T8A", "1", "1,2,3");
		// The first two of the three rooms are checked in under one team order, which gets one
		// sub-order per room.
		JSONObject in = checkin(r.get(0).getId() + "," + r.get(1).getId(), "T8A-L");
		assertEquals("ok", in.getString("ret"));
		Integer orderId = in.getInt("orderId");
		assertEquals(1, orderBiz.get(orderId).getGuestType().intValue());
		assertEquals(2, subOrderBiz.getSubOrderByOrderId(orderId).size());
		assertEquals(1, status(r.get(0)));
		assertEquals(1, status(r.get(1)));
		assertEquals(5, status(r.get(2)));
		assertEquals("This guest already leads a checked-in team: Tour T8A-L",
				json("/hotelTeamCheckinAction!checkTravelIsExist.action", "certTypeCode", "1", "certNum", "T8A-L").getString("msg"));
		// A leader who already leads a checked-in team cannot start another team, even in a free
		// room.
		assertEquals("The operation failed.", checkin(r.get(2).getId().toString(), "T8A-L").getString("msg"));
		// Asking for all three rooms includes the two already occupied, so a new leader is refused
		// too.
		assertEquals("The room is occupied or reserved for this period.", checkin(ids(r), "T8A-M").getString("msg"));
	}

	@Test
	public void aBookedRoomAndMoreGuestsThanBedsAreRefused() throws Exception {
		List<HotelRoom> r = rooms("T8B", "1", "1,2,3");
		String today = LocalDate.now().toString();
		// Sol's booking holds the third room for today only, and it is the cause of every conflict
		// below.
		json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", r.get(2).getId().toString(), "reserveBeginTimes", today, "reserveEndTimes",
				today, "noExist", "1", "tourGroupName", "", "entity.guest.name", "Sol", "entity.guest.mobile", "13688000002",
				"entity.guest.certTypeCode", "1", "entity.guest.certNo", "T8B-S");
		JSONObject judged = json("/hotelTeamCheckinAction!roomConflictJudge.action", "opType", "checkin", "objId", ids(r), "bookId", "");
		assertEquals(r.get(2).getId().toString(), judged.getString("conflictRoomIds"));
		assertEquals("The room is reserved by another guest for this period. T8B13", json("/hotelTeamCheckinAction!roomTimeConflict.action",
				"roomIds", ids(r), "bookId", "", "checkoutTime", LocalDate.now().plusDays(1) + " 12:00:00").getString("msg"));
		// The check-in is refused as a whole, so the free first room is not checked in either, as
		// status 5 on the next line shows.
		assertEquals("The room is reserved by another guest for this period.",
				checkin(r.get(0).getId() + "," + r.get(2).getId(), "T8B-L").getString("msg"));
		assertEquals(5, status(r.get(0)));
		String two = r.get(0).getId() + "," + r.get(1).getId();
		// Each helper room takes 2 guests in 2 beds, so two rooms hold 4 guests. Asking for 5 is
		// refused, while exactly 4 gives an empty message.
		assertEquals("5 guests are more than the rooms hold (4 guests, 4 beds).",
				json("/hotelTeamCheckinAction!checkGuestCountConflict.action", "roomIds", two, "guestCount", "5").getString("msg"));
		assertEquals("", json("/hotelTeamCheckinAction!checkGuestCountConflict.action", "roomIds", two, "guestCount", "4").getString("msg"));
	}

	@Test
	public void aBookedTourGroupChecksInFromItsBooking() throws Exception {
		List<HotelRoom> r = rooms("T8C", "1", "1,2");
		String today = LocalDate.now().toString();
		json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", ids(r), "reserveBeginTimes", today, "reserveEndTimes", today, "noExist", "1",
				"tourGroupName", "Tour T8C", "entity.guest.name", "Bo", "entity.guest.mobile", "13688000003", "entity.guest.certTypeCode", "1",
				"entity.guest.certNo", "T8C-L");
		JSONObject booking = json("/hotelTeamCheckinAction!loadingOrder.action", "mobile", "13688000003");
		assertEquals("Tour T8C", booking.getString("teamName"));
		String bookId = booking.getString("reserveId");
		// The check-in page for one booked room puts the whole booking's room ids in the request
		// as "bookInfo".
		run("/hotelTeamCheckinAction!teamCheckin.action", "roomId", r.get(0).getId().toString());
		assertEquals(ids(r), ((JSONObject) request.getAttribute("bookInfo")).getString("roomIds"));
		// With the booking's own id, its rooms do not conflict with it.
		assertEquals("", json("/hotelTeamCheckinAction!roomConflictJudge.action", "opType", "checkin", "objId", ids(r), "bookId", bookId)
				.getString("msg"));
		// An empty team name is accepted here; the check on the next lines reads "Tour T8C", the
		// name from the booking.
		JSONObject in = json("/hotelTeamCheckinAction!saveTeamCheckinInfo.action", "selRoomIds", ids(r), "bookOrderId", bookId, "publicRoomId", "",
				"hotelTeam.teamName", "", "order.guestCount", "4");
		assertEquals("ok", in.getString("ret"));
		assertEquals("This guest already leads a checked-in team: Tour T8C",
				json("/hotelTeamCheckinAction!checkTravelIsExist.action", "certTypeCode", "1", "certNum", "T8C-L").getString("msg"));
		assertEquals(1, status(r.get(0)));
		assertEquals(1, status(r.get(1)));
		// Checking in from the booking moves its status to 2.
		assertEquals(2, reserveBiz.get(Integer.valueOf(bookId)).getStatus().intValue());
	}

	@Test
	public void theTeamCardsPageListsTheRoomsAndTheirCardsAreCounted() throws Exception {
		List<HotelRoom> r = rooms("T8D", "1", "1,2");
		String orderId = checkin(ids(r), "T8D-L").getString("orderId");
		// The card page puts one row per sub-order into "mainArray", in the same order as the
		// order's sub-orders.
		run("/hotelTeamCheckinAction!issueTeamCard.action", "orderId", orderId, "operation", "checkin", "pubRoomId", "");
		JSONArray rows = (JSONArray) request.getAttribute("mainArray");
		assertEquals(2, rows.length());
		List<HotelSubOrder> subs = subOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
		assertEquals(subs.get(1).getId().intValue(), rows.getJSONObject(1).getInt("subOrderId"));
		// The order counts as carded only when every room has a card. No cards gives false here,
		// and a later test gets "false" with one of two rooms carded.
		assertFalse(teamCardBiz.findCardForRoom(orderId));
		String[] owners = { "Lea", "Max" }, certs = { "T8D-L", "T8D-M" };
		String[] cards = new String[2];
		for (int i = 0; i < 2; i++) {
			cards[i] = card(subs.get(i).getId(), owners[i], certs[i], "T8D000" + i);
			teamCardBiz.saveIssueCardInfo(new JSONObject().put("LogicCardNo", cards[i]).put("physCardNo", "T8D000" + i).put("levelIds", "")
					.put("operat", "checkin").put("subOrderId", subs.get(i).getId().toString()));
		}
		assertTrue(teamCardBiz.findCardForRoom(orderId));
		teamCardBiz.saveRegisterInfo(subs.get(1).getId(), "Mia", "", "1", "T8D-N");
		// The guest count is the two card owners plus Mia, who was registered on the second room
		// without a card.
		assertEquals(3, teamCardBiz.getGuestCount(orderId));
		assertTrue(teamCardBiz.isCertInfoRepeatInOneTeam(orderId, "1", "T8D-N"));
		assertFalse(teamCardBiz.isCertInfoRepeatInOneTeam(orderId, "1", "T8D-X"));
		// The second room's check-in grid lists its card owner and Mia.
		JSONArray grid = teamCardBiz.getAllGuestByRoomCodeToGrid(subs.get(1).getId().toString(), "checkin").getJSONArray("rows");
		assertEquals(2, grid.length());
		assertEquals(cards[0], teamCardBiz.getAllGuestForRoomToJson(r.get(0).getId().toString()).getJSONObject(0).getString("cardNum"));
		run("/hotelTeamCheckinAction!issueTeamCard.action", "orderId", orderId, "operation", "extension", "pubRoomId", "");
		// The extension page joins the order's card numbers with commas, in sub-order order.
		assertEquals(cards[0] + "," + cards[1], request.getAttribute("allCardNo"));
		teamCardBiz.saveIssueCardInfo(new JSONObject().put("LogicCardNo", cards[0]).put("physCardNo", "T8D0000").put("levelIds", "")
				.put("operat", "extension").put("subOrderId", subs.get(0).getId().toString()));
		// Reissuing a card for an extension adds no guest, so the count stays 3.
		assertEquals(3, teamCardBiz.getGuestCount(orderId));
	}

	@Test
	public void theTeamCardsPageSavesEachWrittenCardAndGuest() throws Exception {
		String orderId = checkin(ids(rooms("T8H", "1", "1,2")), "T8H-L").getString("orderId");
		for (HotelSubOrder sub : subOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId))) {
			String s = sub.getId().toString();
			run("/hotelTeamCheckinAction!saveIssueCardInfo.action", "LogicCardNo", card(sub.getId(), "Max", "T8H-" + s, "T8H" + s), "physCardNo", "T8H" + s,
					"levelIds", "", "operat", "checkin", "subOrderId", s);
			// Each room gets a card owner and one registered guest, so two rooms give 4 guests.
			run("/hotelTeamCheckinAction!saveRegisterInfo.action", "subOrderId", s, "guestName", "Mia", "guestLastName", "", "certType", "1", "certNo", "T8H-N" + s);
		}
		assertTrue(teamCardBiz.findCardForRoom(orderId));
		assertEquals(4, teamCardBiz.getGuestCount(orderId));
	}

	@Test
	public void theTeamCardsPageShowsARoomsGuestsARepeatedCertificateAndTheOrdersCardsAndGuests() throws Exception {
		List<HotelRoom> r = rooms("T8J", "1", "1,2");
		String orderId = checkin(ids(r), "T8J-L").getString("orderId");
		String s = subOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId)).get(0).getId().toString(), t = "/hotelTeamCheckinAction!";
		String c = card(Integer.valueOf(s), "Max", "T8J-M", "T8J0");
		run(t + "saveIssueCardInfo.action", "LogicCardNo", c, "physCardNo", "T8J0", "levelIds", "", "operat", "checkin", "subOrderId", s);
		run(t + "saveRegisterInfo.action", "subOrderId", s, "guestName", "Mia", "guestLastName", "", "certType", "1", "certNo", "T8J-N");
		assertEquals(2, json(t + "getAllGuestByRoomCodeToGrid.action", "subOrderId", s, "operation", "checkin").getJSONArray("rows").length());
		// The check-in view of the room lists both the card owner and Mia, while the extension
		// view lists one row.
		assertEquals(1, json(t + "getAllGuestByRoomCodeToGrid.action", "subOrderId", s, "operation", "extension").getJSONArray("rows").length());
		assertEquals(c, new JSONArray(run(t + "getAllGuestForRoomToJson.action", "roomId", r.get(0).getId().toString())).getJSONObject(0).getString("cardNum"));
		assertEquals("true", run(t + "isCertInfoRepeatInOneTeam.action", "orderId", orderId, "certType", "1", "certNum", "T8J-N"));
		// Only one of the two rooms has a card, so the order does not count as carded.
		assertEquals("false", run(t + "findCardForRoom.action", "orderId", orderId));
		assertEquals("2", run(t + "getGuestCount.action", "orderId", orderId));
	}

	@Test
	public void aJustSavedTeamCheckinIsUndone() throws Exception {
		List<HotelRoom> r = rooms("T8E", "1", "1,2");
		String roomId = r.get(0).getId().toString();
		HotelIssuecardActionTest.checkin(this::run, r.get(0), "T8E-E");
		// The earlier individual stay is checked out, and the room is set from status 6 back to 5
		// so the team can check into it.
		json("/hotelPersAction!savePersCheckout.action", "roomId", roomId);
		json("/hotelReceptionAction!setupRoomStatus.action", "roomId", roomId, "statusOld", "6", "statusNew", "5");
		String orderId = checkin(ids(r), "T8E-L").getString("orderId");
		// Undoing the check-in removes the order and its sub-orders, frees both rooms and ends the
		// leader's team, so the leader check afterwards gives an empty message.
		run("/hotelReceptionAction!revertTeamOrder.action", "operation", "checkin", "orderId", orderId, "selRoomIds", ids(r));
		assertNull(orderBiz.get(Integer.valueOf(orderId)));
		assertEquals(1, subOrderBiz.findBy("room.id", r.get(0).getId()).size()); // the earlier, closed stay
		assertEquals(5, status(r.get(0)));
		assertEquals(5, status(r.get(1)));
		assertEquals("", json("/hotelTeamCheckinAction!checkTravelIsExist.action", "certTypeCode", "1", "certNum", "T8E-L").getString("msg"));
		Integer longStay = checkin(ids(r), "T8E-L", "order.checkoutTime", LocalDate.now().plusDays(30) + " 12:00:00").getInt("orderId");
		HotelOrder o = orderBiz.get(longStay);
		// Undoing a 25-day extension of the 30-day stay takes 2 rooms × 25 days × 100 = 5000 off
		// the amount payable. It also moves checkout back by 25 × 86400000 ms.
		run("/hotelReceptionAction!revertTeamOrder.action", "operation", "extension", "orderId", longStay.toString(), "stayDate", "25");
		assertEquals(o.getAmountPayable() - 2 * 25 * 100, orderBiz.get(longStay).getAmountPayable(), 0.01); // the refund of 25 days undone
		assertEquals(o.getCheckoutTime().getTime() - 25 * 86400000L, orderBiz.get(longStay).getCheckoutTime().getTime());
	}
}
