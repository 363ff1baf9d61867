/*
 * Drives the guest flows of the front desk through its actions: check-in, card issue, extension,
 * room change, checkout with settlement, undoing each step, and reissuing a lost card. checkin()
 * and card() post the same fields the pages do. status() reads a room's board status, and page()
 * reads the JSON an action leaves on the request. Each test makes its own building of rooms, and
 * taxedProfile() runs before every test, so the expected amounts are worked under that profile.
 */
package com.zk.hotel.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelPersActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelCheckinRegisterBiz registerBiz;
	@Autowired
	private IHotelBillInformationBiz billBiz;
	@Autowired
	private IHotelReserveBiz reserveBiz;
	@Autowired
	private IHotelInfoBiz infoBiz;
	@Autowired
	private IHotelRoomStatusBiz roomStatusBiz;
	@Autowired
	private IHotelSubOrderBiz subOrderBiz;

	@Before
	public void profile() {
		taxedProfile();
	}

	/** A day stay (certificate type 1) with that discount, walk-in or of booking book; answers the check-in reply. */
	private JSONObject checkin(HotelRoom room, String name, String certNo, String days, String discount, String book) throws Exception {
		return json("/hotelPersAction!savePersCheckin.action", "hotelSubOrder.room.id", room.getId().toString(), "hotelSubOrder.checkinType", "1",
				"hotelSubOrder.stayDays", days, "orderDiscount", discount, "hotelBookOrderId", book, "publicRoomId", "", "hotelGuest.name", name,
				"hotelGuest.certTypeCode", "1", "hotelGuest.certNo", certNo);
	}

	/** Issues a guest card for the stay through the encoder's registration and, given opType, saves it as the card page does; answers the card no. */
	private String card(String opType, String sub, String oldSub, HotelRoom room, String owner, String certNo, String phys, String regId, String oldNo)
			throws Exception {
		// The card's start and end times are taken from the room's current stay, as loaded for the
		// reissue page.
		JSONObject stay = json("/hotelReceptionAction!loadRoomInfoByIdForReIssueCard.action", "roomId", room.getId().toString());
		// The owner list ends with a comma, and levelIds and cardInfo are sent empty.
		JSONObject p = new JSONObject().put("cardType", "4").put("owner", owner + ",").put("certType", "1").put("certNo", certNo)
				.put("sTime", stay.getString("startTime")).put("eTime", stay.getString("endTime")).put("physCardNo", phys).put("reissueCardRegId", regId)
				.put("subOrderId", sub).put("levelIds", "").put("cardInfo", "").put("roomId", room.getId().toString()).put("oldLogicCardNo", oldNo);
		// The JSON travels as one request parameter, so it is URL-encoded. The answer's msg holds
		// the new card number.
		String no = json("/hotelOperationCardAction!issuersCard.action", "param", URLEncoder.encode(p.toString(), "UTF-8")).getString("msg");
		// With a null opType the card is only issued and the save is left to the caller, as the
		// reissue test does through saveReissueCard.
		assertTrue(opType == null || "ok".equals(run("/hotelPersAction!saveIssueCard.action", "optionType", opType, "certType", "1", "certNo", certNo,
				"physCardNo", phys, "logicCardNo", no, "oldSubOrderId", oldSub, "subOrderId", sub, "levelIds", "")));
		return no;
	}

	/**
	 * Scans the whole board for the room's id and returns -1 when the room is not on it.
	 */
	private int status(HotelRoom room) throws Exception {
		JSONArray all = new JSONArray(run("/hotelReceptionAction!getAll.action"));
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == room.getId()) {
				return all.getJSONObject(i).getInt("status");
			}
		}
		return -1;
	}

	private JSONObject page(String uri, String attr, HotelRoom room) throws Exception {
		// The action answers a page, so its data is read from the request attribute it sets rather
		// than from the response body.
		run(uri, "roomId", room.getId().toString());
		return (JSONObject) request.getAttribute(attr);
	}

	@Test
	public void aWalkInGetsTwoCardsAndAnOccupiedRoomIsRefused() throws Exception {
		HotelRoom r = rooms("T6P", "1", "1").get(0);
		JSONObject in = checkin(r, "Ann", "T6P-1", "2", "", "");
		String sub = in.getString("subOrderId");
		assertEquals("checkin", in.getString("opType"));
		// Right after check-in the board shows the room as 0.
		assertEquals(0, status(r));
		// A second walk-in for the same room is refused with the occupancy message.
		assertEquals("The room is occupied or reserved for this period.", checkin(r, "Bob", "T6P-9", "1", "", "").getString("msg"));
		run("/hotelPersAction!toPersIssueCard.action", "opType", "checkin", "subOrderId", sub, "updateCheckinIds", "");
		// Before any card is issued, the issue page for this stay counts one guest still without a
		// card.
		assertEquals(1, ((JSONObject) request.getAttribute("object")).getInt("remainGuestNum"));
		assertEquals("T6P-1", new JSONArray(run("/hotelPersAction!getCheckinGuestsForIssueCard.action", "subOrderId", sub)).getJSONObject(0)
				.getString("certNum"));
		String ann = card("checkin", sub, "", r, "Ann", "T6P-1", "T6P0001", "", "");
		// Bea's certificate is not in the room until saveCheckinRegister adds her, after which the
		// same check answers "true".
		assertEquals("false", run("/hotelPersAction!isCertInfoRepeatInOneRoom.action", "subOrderId", sub, "guestCertId", "1", "guestCertNo", "T6P-2"));
		json("/hotelPersAction!saveCheckinRegister.action", "guestName", "Bea", "guestLastName", "", "guestCertId", "1", "guestCertNo", "T6P-2",
				"subOrderId", sub);
		assertEquals("true", run("/hotelPersAction!isCertInfoRepeatInOneRoom.action", "subOrderId", sub, "guestCertId", "1", "guestCertNo", "T6P-2"));
		// Bea's card is issued against her new registration id. Her name contains quotes so that
		// escaping can be checked.
		String bea = card("checkin", sub, "", r, "Bea \"B\"", "T6P-2", "T6P0002", registerBiz.findUniqueBy("certNo", "T6P-2").getId().toString(), "");
		String found = run("/hotelPersAction!getSearchPerson.action", "name", "Bea");
		// The search answer is HTML, so the quotes in the name come back as &quot; in both the
		// option value and its text.
		assertTrue(found, found.contains("_Bea &quot;B&quot;__1_T6P-2\">Bea &quot;B&quot;（"));
		JSONArray rows = json("/hotelPersAction!getCheckinGuests.action", "roomId", r.getId().toString()).getJSONArray("rows");
		assertEquals(2, rows.length());
		// Column 5 of each guest row holds the card number, and the rows come in issue order.
		assertEquals(ann, rows.getJSONObject(0).getJSONArray("data").getString(5));
		assertEquals(bea, rows.getJSONObject(1).getJSONArray("data").getString(5));
		assertEquals(2, json("/hotelReceptionAction!loadRoomInfoByIdForReIssueCard.action", "roomId", r.getId().toString()).getInt("hasCardNum"));
		// A card still in use answers "3" from isCardValid.
		assertEquals("3", run("/hotelReceptionAction!isCardValid.action", "cardNo", bea));
	}

	@Test
	public void aCardIsSavedUnderTheSeededProfile() throws Exception {
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo", infoBiz.getAll().get(0)); // never saved on the profile page
		HotelRoom r = rooms("T6W", "1", "1").get(0);
		// This test passes when card() gets "ok" from saveIssueCard under that profile.
		card("checkin", checkin(r, "Lea", "T6W-1", "1", "", "").getString("subOrderId"), "", r, "Lea", "T6W-1", "T6W0001", "", "");
	}

	@Test
	public void aGuestOnceRefusedChecksInElsewhereWithAPin() throws Exception {
		List<HotelRoom> r = rooms("T6X", "1", "1,2");
		checkin(r.get(0), "Ann", "T6X-1", "1", "", "");
		// The occupied room refuses Bob, who then checks into the second room and gets a card
		// there.
		assertEquals("The room is occupied or reserved for this period.", checkin(r.get(0), "Bob", "T6X-2", "1", "", "").getString("msg"));
		String sub = checkin(r.get(1), "Bob", "T6X-2", "1", "", "").getString("subOrderId");
		String bob = card("checkin", sub, "", r.get(1), "Bob", "T6X-2", "T6X0002", "", "");
		assertEquals(bob, json("/hotelPersAction!getCheckinGuests.action", "roomId", r.get(1).getId().toString()).getJSONArray("rows")
				.getJSONObject(0).getJSONArray("data").getString(5));
	}

	@Test
	public void aBookedGuestChecksInAndOthersAreKeptOut() throws Exception {
		List<HotelRoom> r = rooms("T6Q", "1", "1,2");
		String today = java.time.LocalDate.now().toString();
		// Cid books both rooms for today, giving a mobile number and a certificate.
		json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", r.get(0).getId() + "," + r.get(1).getId(), "reserveBeginTimes", today,
				"reserveEndTimes", today, "noExist", "1", "tourGroupName", "", "entity.guest.name", "Cid", "entity.guest.mobile", "13666000001",
				"entity.guest.certTypeCode", "1", "entity.guest.certNo", "T6Q-1");
		// The booking id is looked up by the guest's mobile number.
		String bookId = new JSONArray(run("/hotelPersAction!loadReserveInfoByGuest.action", "mobile", "13666000001")).getJSONObject(0).getString("bookId");
		// A booked room shows 4 on the board.
		assertEquals(4, status(r.get(0)));
		// Another guest is refused with the reservation message, while Cid gets in by passing the
		// booking id.
		assertEquals("The room is reserved by another guest for this period.", checkin(r.get(0), "Dan", "T6Q-2", "1", "", "").getString("msg"));
		assertEquals("ok", checkin(r.get(0), "Cid", "T6Q-1", "1", "", bookId).getString("ret"));
		assertEquals(0, status(r.get(0)));
		assertEquals(4, status(r.get(1)));
		// With one of the two booked rooms taken, the booking's status reads 0; once both are
		// taken, it reads 2.
		assertEquals(0, reserveBiz.get(Integer.valueOf(bookId)).getStatus().intValue());
		assertEquals("ok", checkin(r.get(1), "Cid", "T6Q-1", "1", "", bookId).getString("ret"));
		assertEquals(2, reserveBiz.get(Integer.valueOf(bookId)).getStatus().intValue());
	}

	@Test
	public void aStayIsExtendedAndTheExtensionUndone() throws Exception {
		HotelRoom r = rooms("T6R", "1", "1").get(0);
		// The stay is two days at 100 with discount "10".
		String sub = checkin(r, "Eve", "T6R-1", "2", "10", "").getString("subOrderId");
		String eve = card("checkin", sub, "", r, "Eve", "T6R-1", "T6R0001", "", "");
		JSONObject before = page("/hotelPersAction!toPersExtension.action", "subOrder", r);
		// The expected payable is 2 × 100 × 0.9 × 1.15 = 207, with discount "10" taken as a factor
		// of 0.9.
		assertEquals(2 * 100 * 0.9 * 1.15, before.getDouble("amountPayable"), 0.01);
		// This is the id of the stay's first guest row, passed as updateCheckinIds so that guest
		// is extended.
		String regs = json("/hotelPersAction!getCheckinGuests.action", "roomId", r.getId().toString(), "type", "extension").getJSONArray("rows")
				.getJSONObject(0).getString("id");
		// Adding 25 days makes the stay 2 + 25 = 27 days.
		JSONObject ext = json("/hotelPersAction!savePersExtension.action", "hotelSubOrder.id", sub, "hotelSubOrder.room.id", r.getId().toString(),
				"hotelSubOrder.stayDays", "25", "updateCheckinIds", regs, "pubRoomId", "");
		assertEquals("extension", ext.getString("opType"));
		// While the extension stands, the room shows 2 on the board.
		assertEquals(2, status(r));
		JSONObject after = page("/hotelPersAction!toPersExtension.action", "subOrder", r);
		assertEquals(27, after.getInt("stayDays"));
		// Column 4 of the extension row holds the guest's card number.
		assertEquals(eve, json("/hotelPersAction!getExtensionGuests.action", "updateCheckinIds", regs).getJSONArray("rows").getJSONObject(0)
				.getJSONArray("data").getString(4));
		// Undoing the extension needs the same 25 days that were added.
		run("/hotelReceptionAction!revertOrder.action", "opType", "extension", "subOrderId", sub, "stayDays", "25");
		JSONObject undone = page("/hotelPersAction!toPersExtension.action", "subOrder", r);
		// The undone stay must match the earlier one in both checkout time and payable.
		assertEquals(before.getString("checkoutTime"), undone.getString("checkoutTime"));
		assertEquals(before.getDouble("amountPayable"), undone.getDouble("amountPayable"), 0.01);
		assertEquals(0, status(r));
	}

	@Test
	public void aStayChangesRoomAndTheChangeIsUndone() throws Exception {
		List<HotelRoom> r = rooms("T6S", "1", "1,2,3");
		// Fay and Hep share the first room before the move.
		String sub = checkin(r.get(0), "Fay", "T6S-1", "2", "", "").getString("subOrderId");
		String old = card("checkin", sub, "", r.get(0), "Fay", "T6S-1", "T6S0001", "", "");
		json("/hotelPersAction!saveCheckinRegister.action", "guestName", "Hep", "guestLastName", "", "guestCertId", "1", "guestCertNo", "T6S-3",
				"subOrderId", sub);
		String last = card("checkin", sub, "", r.get(0), "Hep", "T6S-3", "T6S0003", registerBiz.findUniqueBy("certNo", "T6S-3").getId().toString(), "");
		// The type created with this room is found below as T6Y1 and repriced, so the move goes to
		// a dearer room.
		r.set(1, rooms("T6Y", "1", "1").get(0)); // a suite at 500 a day
		HotelRoomType suite = roomTypeBiz.findUniqueBy("name", "T6Y1");
		suite.setDayPrice(500D);
		roomTypeBiz.merge(suite);
		// Gus fills the third room so that a move there is refused.
		checkin(r.get(2), "Gus", "T6S-2", "1", "", "");
		// The change page reports littleTime 2 for this two-day stay.
		assertEquals(2, page("/hotelPersAction!toPersChgRoom.action", "hod", r.get(0)).getInt("littleTime"));
		// Only the first guest row, Fay's, is moved, with newGuestNum 1.
		String reg = json("/hotelPersAction!getCheckinGuests.action", "roomId", r.get(0).getId().toString()).getJSONArray("rows").getJSONObject(0)
				.getString("id");
		// The last key, newRoomId, has no value here; with() appends the target room's id.
		String[] move = { "changeRoomGuestId", reg, "oldRoomId", r.get(0).getId().toString(), "newGuestNum", "1", "pubRoomId", "", "newRoomId" };
		assertEquals("The room is occupied or reserved for this period.",
				json("/hotelPersAction!savePersChgRoom.action", with(move, r.get(2))).getString("msg"));
		JSONObject chg = json("/hotelPersAction!savePersChgRoom.action", with(move, r.get(1)));
		// The move opens a new stay and answers the old stay's id as oldSubOrderId.
		assertEquals(sub, chg.getString("oldSubOrderId"));
		// After the move the old room shows 5 and the suite shows 0.
		assertEquals(5, status(r.get(0)));
		assertEquals(0, status(r.get(1)));
		// Both cards of the old room, Hep's included, answer "1" from isCardValid after the move.
		assertEquals("1", run("/hotelReceptionAction!isCardValid.action", "cardNo", old));
		assertEquals("1", run("/hotelReceptionAction!isCardValid.action", "cardNo", last));
		// Fay's card is reissued for the new stay as a chgRoom save that names the old stay.
		card("chgRoom", chg.getString("subOrderId"), sub, r.get(1), "Fay", "T6S-1", "T6S0001", "", "");
		// Undoing the move needs both stays and the new room.
		run("/hotelReceptionAction!revertOrder.action", "opType", "chgRoom", "subOrderId", chg.getString("subOrderId"), "oldSubOrderId", sub,
				"newRoomId", r.get(1).getId().toString());
		// The statuses swap back, the old stay is on the first room again, and Hep's card answers
		// "3" again.
		assertEquals(0, status(r.get(0)));
		assertEquals(5, status(r.get(1)));
		assertEquals(sub, page("/hotelPersAction!toPersExtension.action", "subOrder", r.get(0)).getString("id"));
		// The expected cost is 2 × 100 × 1.15 = 230, not the suite's 500 a day.
		assertEquals(2 * 100 * 1.15, subOrderBiz.get(Integer.valueOf(sub)).getGuestRoomCost(), 0.01); // the old room's rate
		assertEquals("3", run("/hotelReceptionAction!isCardValid.action", "cardNo", last));
	}

	/**
	 * Copies the pairs with one more slot and puts the room id there, so the caller's array is
	 * left as it was. For example, with(move, room 7) ends "newRoomId", "7".
	 */
	private String[] with(String[] p, HotelRoom room) {
		String[] all = java.util.Arrays.copyOf(p, p.length + 1);
		all[p.length] = room.getId().toString();
		return all;
	}

	@Test
	public void aStayChecksOutWithItsBillAndTheRoomIsCleaned() throws Exception {
		HotelRoom r = rooms("T6T", "1", "1").get(0);
		String roomId = r.getId().toString();
		String sub = checkin(r, "Hal", "T6T-1", "1", "", "").getString("subOrderId");
		String hal = card("checkin", sub, "", r, "Hal", "T6T-1", "T6T0001", "", "");
		// The checkout page finds the room's stay.
		assertEquals(sub, page("/hotelPersAction!toPersCheckout.action", "hod", r).getString("subOrderId"));
		// Reading the guest's card for checkout names its room, while an unknown card answers "{}"
		// and "1" from isCardValid.
		JSONObject read = json("/hotelPersAction!readCardForPers.action", "cardNo", hal, "opType", "checkout");
		assertEquals(roomId, read.getString("roomId"));
		assertEquals("{}", run("/hotelPersAction!readCardForPers.action", "cardNo", "T6T-none", "opType", "checkout"));
		assertEquals("1", run("/hotelReceptionAction!isCardValid.action", "cardNo", "T6T-none"));
		assertEquals(roomId, json("/hotelPersAction!toSettlement.action", "roomId", roomId).getString("roomId"));
		// Settlement is opened twice, and the second opening must neither add a bill nor change
		// the card.
		page("/hotelPersAction!settlement.action", "object", r);
		JSONObject bill = page("/hotelPersAction!settlement.action", "object", r); // reopened: still one bill, and the card stays valid
		// Bills are looked up by the stay id parsed as a Short, so the id must fit in a Short.
		assertEquals(1, billBiz.findBy("subOrderId", Short.valueOf(sub)).size());
		assertEquals("admin", bill.getString("cashier"));
		assertEquals("1", bill.getString("haveLived"));
		// One day at 100 gives 115.0 (100 × 1.15), with a tax rate of 10.0 and 165.0 to pay.
		assertEquals("115.0", bill.getString("totalAmount"));
		assertEquals("10.0", bill.getString("taxRate"));
		assertEquals("165.0", bill.getString("amountPay"));
		// The card's registration holds state 1 until checkout and 6 after it, and the room then
		// shows 6.
		assertEquals(1, registerBiz.findUniqueBy("cardNo", hal).getCardState().intValue());
		assertEquals("ok", json("/hotelPersAction!savePersCheckout.action", "roomId", roomId).getString("ret"));
		assertEquals(6, registerBiz.findUniqueBy("cardNo", hal).getCardState().intValue());
		assertEquals(6, status(r));
		// After checkout, cancelCardByCheckout answers "false" for that card.
		assertEquals("false", run("/hotelPersAction!cancelCardByCheckout.action", "cardNo", hal));
		// Setting the room from 6 to 5 then succeeds.
		assertEquals("ok", json("/hotelReceptionAction!setupRoomStatus.action", "roomId", roomId, "statusOld", "6", "statusNew", "5").getString("msg"));
		assertEquals(5, status(r));
	}

	@Test
	public void aCheckinIsUndone() throws Exception {
		HotelRoom r = rooms("T6U", "1", "1").get(0);
		// The booking is five days ahead, so today's walk-in is allowed while the room still
		// carries a booking.
		String later = java.time.LocalDate.now().plusDays(5).toString();
		json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", r.getId().toString(), "reserveBeginTimes", later, "reserveEndTimes", later,
				"noExist", "1", "tourGroupName", "", "entity.guest.name", "Ivo", "entity.guest.mobile", "13666000009", "entity.guest.certTypeCode", "1",
				"entity.guest.certNo", "T6U-2");
		String sub = checkin(r, "Ida", "T6U-1", "1", "", "").getString("subOrderId");
		// Undoing the check-in frees the room on the board, while its room-status record still
		// holds 4.
		run("/hotelReceptionAction!revertOrder.action", "opType", "checkin", "subOrderId", sub, "newRoomId", r.getId().toString());
		assertEquals(5, status(r));
		assertEquals(4, roomStatusBiz.findBy("room.id", r.getId()).get(0).getRoomStatus().intValue()); // the booking stays
		// With no stay left, the room info answers "{}".
		assertEquals("{}", run("/hotelReceptionAction!loadRoomInfoByIdForReIssueCard.action", "roomId", r.getId().toString()));
	}

	@Test
	public void aLostCardIsReissuedAndAGuestAdded() throws Exception {
		HotelRoom r = rooms("T6V", "1", "1").get(0);
		String roomId = r.getId().toString();
		String sub = checkin(r, "Jo", "T6V-1", "2", "", "").getString("subOrderId");
		String lost = card("checkin", sub, "", r, "Jo", "T6V-1", "T6V0001", "", "");
		Integer reg = registerBiz.findUniqueBy("cardNo", lost).getId();
		// The card is reported lost by its registration id.
		assertEquals("ok", json("/hotelIssuecardAction!lostCard.action", "ids", reg.toString()).getString("ret"));
		// After the loss, the guest's room is still found by certificate.
		assertEquals(roomId, new JSONArray(run("/hotelReceptionAction!loadCheckinRoomsByCert.action", "certId", "1", "certNo", "T6V-1"))
				.getJSONObject(0).getString("roomId"));
		// The new card is issued against the same registration and saved through saveReissueCard
		// rather than saveIssueCard.
		String again = card(null, sub, "", r, "Jo", "T6V-1", "T6V0002", reg.toString(), "");
		assertEquals("ok", json("/hotelReceptionAction!saveReissueCard.action", "reissueCardBean.roomId", roomId, "reissueCardBean.certId", "1",
				"reissueCardBean.certNo", "T6V-1", "reissueCardBean.hasCardNum", "1", "reissueCardBean.hasPeopleNum", "1",
				"reissueCardBean.checkinRegisterId", reg.toString(), "reissueCardBean.cardNo", again, "reissueCardBean.physNo", "T6V0002",
				"reissueCardBean.hotelLevel", "").getString("ret"));
		// Once the new card is saved, the old registration's card state becomes 6.
		assertEquals(6, registerBiz.get(reg).getCardState().intValue());
		// Kim has no registration yet, so her card is saved with an empty registration id and the
		// counts rise to 2.
		String kim = card(null, sub, "", r, "Kim", "T6V-2", "T6V0003", "", "");
		json("/hotelReceptionAction!saveReissueCard.action", "reissueCardBean.roomId", roomId, "reissueCardBean.certId", "1", "reissueCardBean.certNo",
				"T6V-2", "reissueCardBean.hasCardNum", "2", "reissueCardBean.hasPeopleNum", "2", "reissueCardBean.checkinRegisterId", "",
				"reissueCardBean.cardNo", kim, "reissueCardBean.physNo", "T6V0003", "reissueCardBean.hotelLevel", "");
		JSONArray rows = json("/hotelReceptionAction!loadGuestsByRoomId.action", "roomId", roomId).getJSONArray("rows");
		assertEquals(2, rows.length());
		// Column 4 here holds the card number, and the reissued card takes the lost card's place
		// in the first row.
		assertEquals(again, rows.getJSONObject(0).getJSONArray("data").getString(4));
		assertEquals(kim, rows.getJSONObject(1).getJSONArray("data").getString(4));
		JSONObject stay = json("/hotelReceptionAction!loadRoomInfoByIdForReIssueCard.action", "roomId", roomId);
		assertEquals(2, stay.getInt("hasCardNum"));
		assertEquals(2, stay.getInt("hasPeopleNum"));
		// The lost card answers "1" from isCardValid.
		assertEquals("1", run("/hotelReceptionAction!isCardValid.action", "cardNo", lost));
	}
}
