/*
 * Tests the detail list of the rooms in one group booking. A single test books two rooms of
 * different types under a tour group name and finds the booking by mobile. It then lists, filters
 * and exports the rooms, always scoped to the booking's id through the filter parameter.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelReserveManageDetailsActionTest extends HotelActionTestCase {

	@Test
	public void aGroupBookingsRoomsAreListedAndFilteredByNameAndRoomType() throws Exception {
		// Each room gets its own stay: the first runs from 09-01 to 09-03 and the second from
		// 09-02 to 09-03, taken by position from the comma-separated dates.
		String ids = rooms("T5D", "1F", "1").get(0).getId() + "," + rooms("T5E", "1F", "1").get(0).getId();
		assertEquals("ok", json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", ids, "reserveBeginTimes", "2030-09-01,2030-09-02",
				"reserveEndTimes", "2030-09-03,2030-09-03", "tourGroupName", "T5D tour", "noExist", "1", "entity.guest.name", "T5D Gus",
				"entity.guest.mobile", "13555000041").getString("ret"));
		JSONObject info = json("/hotelReserveAction!queryByMobile.action", "mobile", "13555000041").getJSONObject("bookOrderInfo");
		assertEquals("T5D tour", info.getString("tourGroupName"));
		String id = info.getString("id");
		assertEquals(2, list(id).getInt("total"));
		assertEquals("T5D1F", list(id, "entity.name", "T5D1F1").getJSONArray("rows").getJSONObject(0).getString("roomTypeName"));
		// Filtering by the type text "T5E" matches the type named T5E1F, so the filter does not
		// demand an exact type name.
		JSONObject byType = list(id, "entity.roomTypeName", "T5E");
		assertEquals(1, byType.getInt("total"));
		assertEquals("T5E1F1", byType.getJSONArray("rows").getJSONObject(0).getString("name"));
		// Without the booking-set filter the same name filter finds no rows, so the list shows
		// nothing unless it is scoped to a booking.
		assertEquals(0, json("/hotelReserveManageDetailsAction!getAll.action", "entity.name", "T5D1F1").getInt("total"));
		String csv = run("/hotelReserveManageDetailsAction!export.action", "filter:hotelReserveManageSet.id", id, "entity.roomTypeName", "T5E");
		// The CSV splits on CRLF into a header line and the one room that matches the type filter.
		assertEquals(2, csv.trim().split("\r\n").length);
		assertTrue(csv.contains("T5E1F1"));
	}

	/**
	 * Puts the booking-set filter pair in front of any extra name–value pairs, so that every call
	 * through this helper is scoped to that booking.
	 */
	private JSONObject list(String id, String... more) throws Exception {
		String[] p = new String[more.length + 2];
		p[0] = "filter:hotelReserveManageSet.id";
		p[1] = id;
		System.arraycopy(more, 0, p, 2, more.length);
		return json("/hotelReserveManageDetailsAction!getAll.action", p);
	}
}
