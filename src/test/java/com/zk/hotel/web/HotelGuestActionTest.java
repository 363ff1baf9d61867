/*
 * Books two guests through the reservation action and looks them up by certificate, by name, by
 * pin and by free search; the name and search lookups answer HTML option lists, not JSON.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HotelGuestActionTest extends HotelActionTestCase {

	@Test
	public void bookedGuestsAreFoundByCertificateNamePinAndSearch() throws Exception {
		List<HotelRoom> rooms = rooms("T5G", "1F", "1,2");
		book(rooms.get(0), "T5G Eve", "13555000031", "T5G-1", "T5G tour");
		// The second booking has an empty tour group, so only the first guest carries one.
		book(rooms.get(1), "T5G Fay", "13555000032", "T5G-2", "");
		JSONObject eve = json("/hotelGuestAction!getGuestByCertInfo.action", "certTypeCode", "1", "certNo", "T5G-1");
		assertEquals("T5G Eve", eve.getString("guestName"));
		assertEquals("13555000031", eve.getString("guestMobile"));
		assertEquals("T5G tour", eve.getString("tourGroupName"));
		String names = run("/hotelGuestAction!getGuestByName.action", "name", "T5G");
		assertTrue(names, names.contains("_T5G Eve\">T5G Eve</option>"));
		// An option's value is the pin, an underscore and the name; the pin captured here feeds
		// the pin lookup.
		Matcher fay = Pattern.compile("value=\"(\\w+)_T5G Fay\"").matcher(names);
		assertTrue(names, fay.find());
		assertEquals("T5G-2", json("/hotelGuestAction!getGuestInfoByPin.action", "pin", fay.group(1)).getString("certNo"));
		String found = run("/hotelGuestAction!getSearchPerson.action", "name", "T5G-1");
		// The free search matches the certificate number; its value adds the certificate type 1
		// and the number, and the label puts the number in full-width brackets.
		assertTrue(found, found.contains("_T5G Eve__1_T5G-1\">T5G Eve（T5G-1）</option>"));
		assertFalse(found, found.contains("Fay"));
		// An empty name answers an empty string rather than an empty list.
		assertEquals("", run("/hotelGuestAction!getGuestByName.action", "name", ""));
	}

	/**
	 * Reserves the room for one night for a new guest (noExist 1) with a type-1 certificate, and
	 * fails unless the action answers ok.
	 */
	private void book(HotelRoom room, String name, String mobile, String certNo, String group) throws Exception {
		assertEquals("ok", json("/hotelReserveAction!saveReserve.action", "reserveRoomIds", room.getId().toString(), "reserveBeginTimes", "2030-08-01",
				"reserveEndTimes", "2030-08-02", "tourGroupName", group, "noExist", "1", "entity.guest.name", name, "entity.guest.mobile", mobile,
				"entity.guest.certTypeCode", "1", "entity.guest.certNo", certNo).getString("ret"));
	}
}
