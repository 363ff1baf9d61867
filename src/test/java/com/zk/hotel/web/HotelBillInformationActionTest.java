/*
 * Makes real checkouts through the check-in and checkout screens, then lists and reprints their
 * bills. Two single stays and one two-room team stay on a new floor give four bill rows. The stay
 * helpers take a Req so that any request runner can drive them; here it is this::run. A second
 * test moves one bill's checkout time around the 30-day edge to check the reprint gate.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelBillInformationActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelBillInformationBiz billBiz;

	@Test
	public void checkoutBillsListAndReprintSingleOrTeam() throws Exception {
		List<HotelRoom> r = rooms("T10B", "1", "1,2,3,4");
		checkinAndOut(this::run, r.get(0), "Ann", "T10B-1");
		checkinAndOut(this::run, r.get(1), "Bob", "T10B-2");
		teamCheckinAndOut(this::run, "T10B team", "T10B-3", r.get(2), r.get(3));
		// Filtering by the room type name, which rooms() builds from building and floor, keeps
		// only this test's four bills; sorting by id puts the two single bills ahead of the two
		// team rows.
		JSONArray rows = json("/hotelBillInformationAction!getAll.action", "filter:roomTypeName", "T10B1", "sort", "id").getJSONArray("rows");
		assertEquals(4, rows.length());
		String[] views = { "/hotel/billPrint.jsp", "/hotel/billPrint.jsp", "/hotel/billTeamPrint.jsp", "/hotel/billTeamPrint.jsp" };
		for (int i = 0; i < 4; i++) {
			String id = rows.getJSONObject(i).getString("id");
			assertEquals("yes", run("/hotelBillInformationAction!isNotPrint.action", "ids", id));
			run("/hotelBillInformationAction!settlement.action", "ids", id);
			// Single bills forward to the single print page and team bills to the team print page.
			assertEquals(views[i], response.getForwardedUrl());
			JSONObject bill = (JSONObject) request.getAttribute("object");
			// The printed total must match the listed total to within a cent.
			assertEquals(rows.getJSONObject(i).getDouble("total"), bill.getDouble("totalAmount"), 0.01);
		}
		// request still holds the last reprint, a team bill, so its team name can be read here.
		assertEquals("T10B team", ((JSONObject) request.getAttribute("object")).getString("teamName"));
	}

	@Test
	public void onlyBillsOfTheLast30DaysReprint() throws Exception {
		HotelBillInformation bill = new HotelBillInformation();
		// A bill 31 days back answers no and one 30 days and an hour back answers yes, so the
		// limit lies between the two.
		bill.setCheckoutTime(new Timestamp(System.currentTimeMillis() - 31L * 86400000));
		billBiz.save(bill);
		assertEquals("no", run("/hotelBillInformationAction!isNotPrint.action", "ids", bill.getId().toString()));
		bill.setCheckoutTime(new Timestamp(System.currentTimeMillis() - 30L * 86400000 - 3600000));
		billBiz.merge(bill);
		assertEquals("yes", run("/hotelBillInformationAction!isNotPrint.action", "ids", bill.getId().toString()));
		// An id with no bill also answers no.
		assertEquals("no", run("/hotelBillInformationAction!isNotPrint.action", "ids", "-1"));
	}

	/** A request: uri and name/value pairs, answering what the action wrote. */
	interface Req {
		String run(String uri, String... params) throws Exception;
	}

	/** An individual stay of one day: check-in, bill (settlement), checkout. Answers the sub-order id. */
	static String checkinAndOut(Req t, HotelRoom room, String name, String certNo) throws Exception {
		String roomId = room.getId().toString();
		// Blank publicRoomId, orderDiscount and hotelBookOrderId are sent as present but empty;
		// the answer carries ret and the new sub-order id, which the register step uses and the
		// method returns.
		JSONObject in = new JSONObject(t.run("/hotelPersAction!savePersCheckin.action", "publicRoomId", "", "orderDiscount", "", "hotelBookOrderId", "",
				"hotelGuest.name", name, "hotelGuest.certTypeCode", "2", "hotelGuest.certNo", certNo, "hotelSubOrder.room.id", roomId,
				"hotelSubOrder.checkinType", "1", "hotelSubOrder.stayDays", "1", "hotelSubOrder.roomGuestCount", "1"));
		assertEquals("ok", in.getString("ret"));
		t.run("/hotelPersAction!saveCheckinRegister.action", "guestName", name, "guestLastName", "", "guestCertId", "2", "guestCertNo", certNo,
				"subOrderId", in.getString("subOrderId"));
		// The settlement request runs before checkout, and its answer is not checked.
		t.run("/hotelPersAction!settlement.action", "roomId", roomId);
		assertTrue(t.run("/hotelPersAction!savePersCheckout.action", "roomId", roomId).contains("ok"));
		return in.getString("subOrderId");
	}

	/** A team stay of one day in the rooms: check-in, team bill (settlement), checkout. */
	static void teamCheckinAndOut(Req t, String team, String certNo, HotelRoom... rooms) throws Exception {
		// Needs at least two rooms: only the first two are booked, and fewer throws an index
		// exception.
		String ids = rooms[0].getId() + "," + rooms[1].getId();
		JSONObject in = new JSONObject(t.run("/hotelTeamCheckinAction!saveTeamCheckinInfo.action", "selRoomIds", ids, "bookOrderId", "",
				"publicRoomId", "", "hotelTeam.teamName", team, "hotelGuest.name", team, "hotelGuest.certTypeCode", "2", "hotelGuest.certNo", certNo,
				"order.guestCount", "2"));
		assertEquals("ok", in.getString("ret"));
		// Team settlement and checkout both name the order and the same comma-joined room ids.
		t.run("/hotelTeamCheckoutAction!settlement.action", "orderId", in.getString("orderId"), "allRoomId", ids);
		assertTrue(t.run("/hotelTeamCheckoutAction!teamCheckoutOperation.action", "orderId", in.getString("orderId"), "allRoomId", ids).contains("ok"));
	}
}
