/*
 * Each test drives the reservation action through its URLs, using the shared test-case helpers to
 * make rooms and to post parameters, and reads the answer either as JSON or as raw text. The tests
 * check several things: that bookings are saved and that overlapping bookings are refused; that
 * the booking grid shows booked days; that mobile numbers and certificates are unique to one
 * guest; and that repeat stays are flagged. Each test uses its own name prefix, mobile numbers and
 * certificate numbers, which keeps its lookups apart from the rows made by other tests in the same
 * database. One test swaps the application's hotel profile and restores it in a finally block.
 */
package com.zk.hotel.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.init.db.HotelBookingMethodInit;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import javax.servlet.ServletContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelReserveActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelCheckinRegisterBiz registerBiz;
	@Autowired
	private IHotelBookingMethodBiz bookingMethodBiz;
	@Autowired
	private IHotelGuestBiz guestBiz;

	/** Books rooms for a guest (certificate type 1), with a new tour group when one is named. */
	private JSONObject book(String roomIds, String from, String to, String name, String mobile, String certNo, String group)
			throws Exception {
		// Posts one booking whose begin and end dates line up by position with the comma-separated
		// room ids. The guest's name is used both as the contact and as the guest. The booking way
		// "telphone" is the init code of a seeded booking method, which the last test checks. An
		// empty group name books the room with no tour group.
		return json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", roomIds, "reserveBeginTimes", from, "reserveEndTimes", to,
				"tourGroupName", group, "noExist", "1", "entity.contactName", name, "entity.guest.name", name, "entity.guest.mobile", mobile,
				"entity.guest.certTypeCode", "1", "entity.guest.certNo", certNo, "entity.way", "telphone");
	}

	@Test
	public void twoGuestsBookTheGridShowsThemAndCancellingFreesTheRoom() throws Exception {
		// Two rooms of a single type on one floor; the later grid lookup finds that type by the
		// name "T5A1F".
		List<HotelRoom> rooms = rooms("T5A", "1F", "1,2");
		String a = rooms.get(0).getId().toString(), b = rooms.get(1).getId().toString();
		ServletContext app = ApplicationContextUtil.getApplication();
		Object profile = app.getAttribute("hotelInfo");
		// The swap is undone in the finally block so that later tests see the profile as it was
		// before.
		app.setAttribute("hotelInfo", new HotelInfo()); // as seeded: no advance booking days
		try {
			// Ann holds room a on 05-01 and 05-02, and Ben holds room b on 05-02 only.
			assertEquals("ok", book(a, "2030-05-01", "2030-05-02", "T5A Ann", "13555000001", "T5A-1", "").getString("ret"));
			assertEquals("ok", book(b, "2030-05-02", "2030-05-02", "T5A Ben", "13555000002", "T5A-2", "").getString("ret"));
			// Cid's stay starts on 05-02, the day Ann's stay ends, and is refused. This shows that
			// the end date counts as a booked day.
			assertEquals("roomConflict", book(a, "2030-05-02", "2030-05-03", "T5A Cid", "13555000003", "T5A-3", "").getString("ret"));
			// The query parameters list one entry per room type. The loop keeps the value of the
			// entry whose first type name matches, and leaves type null if none does.
			JSONArray types = new JSONArray(run("/hotelReserveAction!getQueryParam.action"));
			String type = null;
			for (int i = 0; i < types.length(); i++) {
				if ("T5A1F".equals(types.getJSONObject(i).getJSONArray("roomTypes").getString(0))) {
					type = types.getJSONObject(i).getString("roomTypeValue");
				}
			}
			// The grid covers the four days 04-30 to 05-03. Each room's array holds one status per
			// day, with 4 for a booked day and 5 for a free one. Room a reads [5,4,4,5] because
			// only 05-01 and 05-02 are booked.
			JSONObject grid = grid(type);
			assertEquals(2, grid.getJSONArray("roomArray").length());
			assertEquals("[5,4,4,5]", grid.getJSONObject("statusObject").getString(a));
			assertEquals("[5,5,4,5]", grid.getJSONObject("statusObject").getString(b));
			// A lookup by mobile returns the booked rooms under "reserved" and the booking itself
			// under "bookOrderInfo", whose id the delete call below uses.
			JSONObject ann = json("/hotelReserveAction!queryByMobile.action", "mobile", "13555000001");
			assertEquals(a, ann.getJSONArray("reserved").getJSONObject(0).getString("id"));
			assertEquals("T5A-2", json("/hotelReserveAction!loadGuestInfoByRoomDate.action", "roomId", b, "date", "2030-05-02").getString("certNo"));
			// Deleting Ann's booking frees both of her days, while Ben's day on room b stays
			// booked.
			assertEquals("ok", json("/hotelReserveAction!delete.action", "id", ann.getJSONObject("bookOrderInfo").getString("id")).getString("ret"));
			grid = grid(type);
			assertEquals("[5,5,5,5]", grid.getJSONObject("statusObject").getString(a));
			assertEquals("[5,5,4,5]", grid.getJSONObject("statusObject").getString(b));
			// Once the mobile number has no booking left, the lookup answers with an empty JSON
			// object.
			assertEquals("{}", run("/hotelReserveAction!queryByMobile.action", "mobile", "13555000001"));
		} finally {
			app.setAttribute("hotelInfo", profile);
		}
	}

	/**
	 * The window runs from one day before the earliest booked day to one day after the latest, so
	 * free days show up at both edges.
	 */
	private JSONObject grid(String type) throws Exception {
		return json("/hotelReserveAction!getRoomsForReserve.action", "roomType", type, "startDate", "2030-04-30", "endDate", "2030-05-03");
	}

	@Test
	public void aMobileOrCertificateOfAnotherGuestIsCaught() throws Exception {
		// Dan's booking makes a guest with mobile …011 and certificate T5B-1, and the checks below
		// are made against that guest.
		book(rooms("T5B", "1F", "1").get(0).getId().toString(), "2030-06-01", "2030-06-01", "T5B Dan", "13555000011", "T5B-1", "");
		// The answer is "false" when either the mobile or the certificate belongs to an existing
		// guest, even if the other value is new. Only the pair with both values unused gives
		// "true".
		assertEquals("false", run("/hotelReserveAction!checkGuestOnly.action", "mobile", "13555000011", "certTypeCode", "1", "certNo", "T5B-9"));
		assertEquals("false", run("/hotelReserveAction!checkGuestOnly.action", "mobile", "13555000019", "certTypeCode", "1", "certNo", "T5B-1"));
		assertEquals("true", run("/hotelReserveAction!checkGuestOnly.action", "mobile", "13555000019", "certTypeCode", "1", "certNo", "T5B-9"));
		assertEquals("T5B-1", json("/hotelReserveAction!checkMobileOnly.action", "mobile", "13555000011").getString("certNo"));
		assertEquals("13555000011", json("/hotelReserveAction!checkCertOnly.action", "certTypeCode", "1", "certNo", "T5B-1").getString("mobile"));
	}

	@Test
	public void aRepeatStayIsFlaggedForATeamOnlyFromTheSecondRegistration() throws Exception {
		// The booking creates the guest with certificate T5C-1 and no check-in registrations.
		book(rooms("T5C", "1F", "1").get(0).getId().toString(), "2030-07-01", "2030-07-01", "T5C Eli", "13555000021", "T5C-1", "");
		String[] ask = { "certId", "1", "certNo", "T5C-1", "isTeam", "1" };
		// With no registration, the stay is not a repeat either for a team or for a single guest.
		assertEquals("false", run("/hotelReserveAction!isMultiReserve.action", ask));
		register("T5C-1");
		// After one registration a single guest counts as a repeat, but a team does not. A team is
		// flagged only once a second registration exists.
		assertEquals("true", run("/hotelReserveAction!isMultiReserve.action", "certId", "1", "certNo", "T5C-1"));
		assertEquals("false", run("/hotelReserveAction!isMultiReserve.action", ask));
		register("T5C-1");
		assertEquals("true", run("/hotelReserveAction!isMultiReserve.action", ask));
	}

	/**
	 * Writes a check-in registration directly through the business layer. It finds the guest's pin
	 * by certificate type 1, which relies on a booking earlier in the test having created that
	 * guest.
	 */
	private void register(String certNo) {
		HotelCheckinRegister r = new HotelCheckinRegister();
		r.setPin(guestBiz.getGuestByCertTypeAndCertNo("1", certNo).getPin());
		r.setCardState((short) 1);
		registerBiz.save(r);
	}

	@Test
	public void telephoneAndReceptionBookingMethodsAreSeededOnce() {
		assertEquals("Telephone", bookingMethodBiz.findUniqueBy("initCode", "telphone").getMethodName());
		assertEquals("Reception", bookingMethodBiz.findUniqueBy("initCode", "reception").getMethodName());
		// A fresh initializer has no rows to insert, which shows that running the seeding again
		// adds no duplicate booking methods.
		assertTrue(new HotelBookingMethodInit().getInitDBData().isEmpty());
	}
}
