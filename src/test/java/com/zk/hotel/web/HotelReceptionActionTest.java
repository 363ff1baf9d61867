/*
 * Tests the front-desk board: the room list with each stay, its guest and the free rooms, the
 * checkout tips, locking a room while it is edited, and housekeeping status changes, including one
 * that frees a booking. entry() picks a room's row out of either answer shape the actions give.
 * status() and set() read and change a room's board status.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

public class HotelReceptionActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelReserveBiz reserveBiz;

	private String checkin(HotelRoom room, String certNo, String type, String stay) throws Exception {
		return json("/hotelPersAction!savePersCheckin.action", "hotelSubOrder.room.id", room.getId().toString(), "hotelSubOrder.checkinType", type,
				"hotelSubOrder.stayDays", stay, "orderDiscount", "", "hotelGuest.name", certNo, "hotelGuest.certTypeCode", "1", "hotelGuest.certNo", certNo)
				.getString("ret");
	}

	/** The room's entry of an answer listing rooms by id. */
	private JSONObject entry(String answer, HotelRoom room) throws Exception {
		// Some actions answer an object with rows and others a bare array, and the first character
		// tells them apart.
		JSONArray all = answer.startsWith("{") ? new JSONObject(answer).getJSONArray("rows") : new JSONArray(answer);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == room.getId()) {
				return all.getJSONObject(i);
			}
		}
		// Returns null when the room is not listed, as for the free room that refreshRoomStatus
		// leaves out.
		return null;
	}

	private int status(HotelRoom room) throws Exception {
		JSONObject e = entry(run("/hotelReceptionAction!getAll.action"), room);
		// Returns -1 when the room is not on the board.
		return e == null ? -1 : e.getInt("status");
	}

	private String set(HotelRoom room, int from, int to, String... log) throws Exception {
		// With no log method given, the pair "x", "" is sent instead, so the names and values
		// still come in pairs.
		return json("/hotelReceptionAction!setupRoomStatus.action", "roomId", room.getId().toString(), "statusOld", "" + from, "statusNew", "" + to,
				log.length > 0 ? "logMehtod" : "x", log.length > 0 ? log[0] : "").getString("msg");
	}

	@Test
	public void theBoardShowsAStayItsGuestAndTheFreeRooms() throws Exception {
		List<HotelRoom> r = rooms("T6A", "1", "1,2");
		assertEquals("ok", checkin(r.get(0), "T6A-1", "1", "2"));
		JSONObject room = entry(run("/hotelReceptionAction!getAll.action"), r.get(0));
		assertEquals(0, room.getInt("status"));
		assertEquals("T6A", room.getString("building"));
		assertEquals(100, room.getInt("dailyRate"));
		assertEquals(5, status(r.get(1)));
		// refreshRoomStatus lists the occupied room but not the free one.
		assertEquals(0, entry(run("/hotelReceptionAction!refreshRoomStatus.action"), r.get(0)).getInt("status"));
		assertNull(entry(run("/hotelReceptionAction!refreshRoomStatus.action"), r.get(1)));
		assertEquals("T6A-1", json("/hotelReceptionAction!loadRoomInfo.action", "roomId", r.get(0).getId().toString()).getString("guestName"));
		// The free-room grid leaves out the occupied room, and its first column for the free room
		// reads T6A/1.
		String free = run("/hotelReceptionAction!getAllUsefullRoomsForGrid.action", "building", "T6A");
		assertNull(entry(free, r.get(0)));
		assertEquals("T6A/1", entry(free, r.get(1)).getJSONArray("data").getString(0));
		// getContextMenu needs files from src/main/webapp, so the context is swapped for one
		// rooted there. It is put back in finally so later tests keep the mock.
		MockServletContext mock = servletContext;
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		try {
			assertTrue(run("/hotelReceptionAction!getContextMenu.action").contains("hotelPersAction!toPersCheckout.action"));
		} finally {
			servletContext = mock;
		}
		assertTrue(run("/hotelReceptionAction!getEnableTreeBuild.action").contains("\"text\":\"T6A\""));
	}

	@Test
	public void anHourStayEndingTodayIsACheckoutTip() throws Exception {
		// The test is skipped from 23:00 on, when a stay of 1 with checkinType "0" might not end
		// today.
		assumeTrue(LocalTime.now().isBefore(LocalTime.of(23, 0)));
		HotelRoom r = rooms("T6B", "1", "1").get(0);
		String before = json("/hotelReceptionAction!getAllCheckoutTip.action").getString("roomIds");
		assertEquals("ok", checkin(r, "T6B-1", "0", "1"));
		JSONObject tip = json("/hotelReceptionAction!getAllCheckoutTip.action");
		assertTrue(tip.getString("roomNames").contains("T6B-->1-->"));
		// Given the ids from before the check-in, the answer is "1"; given the current ids, it is
		// "2".
		assertEquals("1", run("/hotelReceptionAction!hasNewCheckoutTip.action", "roomIds", before));
		assertEquals("2", run("/hotelReceptionAction!hasNewCheckoutTip.action", "roomIds", tip.getString("roomIds")));
	}

	@Test
	public void aRoomBeingEditedKeepsOthersOut() throws Exception {
		List<HotelRoom> r = rooms("T6C", "1", "1,2");
		String a = r.get(0).getId().toString();
		// The first lock answers "1" and the board shows 9, while a second lock of the same room
		// answers "3".
		assertEquals("1", run("/hotelReceptionAction!lockRoom.action", "roomId", a));
		assertEquals(9, status(r.get(0)));
		assertEquals("3", run("/hotelReceptionAction!lockRoom.action", "roomId", a));
		// A status change on the locked room is answered "450", and unlocking restores 5.
		assertEquals("450", set(r.get(0), 9, 6, "setDirty"));
		assertEquals("ok", run("/hotelReceptionAction!unLockRoom.action", "roomId", a));
		assertEquals(5, status(r.get(0)));
		assertEquals("ok", checkin(r.get(1), "T6C-1", "1", "1"));
		// Locking an occupied room answers "2", and so does a call with no room id.
		assertEquals("2", run("/hotelReceptionAction!lockRoom.action", "roomId", r.get(1).getId().toString()));
		assertEquals("2", run("/hotelReceptionAction!lockRoom.action"));
	}

	@Test
	public void housekeepingSetsDirtyMaintenanceOutOfServiceAndVacantAndFreesABooking() throws Exception {
		HotelRoom r = rooms("T6D", "1", "1").get(0);
		// Each pair of neighbours is one change (5 to 6, then 6 to 5, and so on), and every change
		// is read back from the board.
		int[] steps = { 5, 6, 5, 7, 8, 5 };
		for (int i = 1; i < steps.length; i++) {
			assertEquals("ok", set(r, steps[i - 1], steps[i]));
			assertEquals(steps[i], status(r));
		}
		String today = LocalDate.now().toString();
		json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", r.getId().toString(), "reserveBeginTimes", today, "reserveEndTimes", today,
				"noExist", "1", "tourGroupName", "", "entity.guest.name", "T6D", "entity.guest.mobile", "13666000004");
		// Today's booking turns the free room to 4.
		assertEquals(4, status(r));
		Integer book = reserveBiz.findUniqueBy("guest.mobile", "13666000004").getId();
		// Giving 5 as the old status while the room shows 4 is answered "500". With the right old
		// status the room goes free and the booking is deleted.
		assertEquals("500", set(r, 5, 7));
		assertEquals("ok", set(r, 4, 5));
		assertEquals(5, status(r));
		assertNull(reserveBiz.get(book));
	}
}
