/*
 * Tests the room check-in report. It makes an individual check-in and checkout on one room and a
 * team check-in and checkout on two more rooms, using the static helpers of the bill information
 * test. It then checks the list, filtered by floor and by room, and a sorted, paged CSV export.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import static com.zk.hotel.web.HotelBillInformationActionTest.checkinAndOut;
import static com.zk.hotel.web.HotelBillInformationActionTest.teamCheckinAndOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelRoomCheckinReportActionTest extends HotelActionTestCase {

	@Test
	public void roomCheckinsListFilterAndExport() throws Exception {
		List<HotelRoom> r = rooms("T10R", "1", "1,2,3");
		String f = r.get(0).getHotelFloor().getId().toString();
		checkinAndOut(this::run, r.get(0), "Rita", "T10R-1");
		teamCheckinAndOut(this::run, "T10R team", "T10R-2", r.get(1), r.get(2));
		// The floor filter counts one row per room: one from the individual stay and two from the
		// team stay.
		assertEquals(3, json("/hotelRoomCheckinReportAction!getAll.action", "floor.id", f).getInt("total"));
		JSONArray rows = json("/hotelRoomCheckinReportAction!getAll.action", "room.id", r.get(0).getId().toString()).getJSONArray("rows");
		assertEquals(1, rows.length());
		assertEquals("Rita", rows.getJSONObject(0).getString("guestName"));
		// The export is sorted by room name in ascending order (T10R11, T10R12, T10R13). With
		// recordstart 2 and recordcount 2 it writes the header and the last two rows, the second
		// of which belongs to the team.
		String csv = run("/hotelRoomCheckinReportAction!exportReport.action", "queryConditions",
				"room.id=&floor.id=" + f + "&reportBean.endCheckoutTime=" + LocalDate.now() + "&sortName=roomName&sortOrder=asc", "recordstart", "2", "recordcount", "2");
		String[] lines = csv.split("\r\n");
		assertEquals(3, lines.length);
		assertTrue(lines[1].contains("T10R12") && lines[2].contains("T10R13") && lines[2].contains("T10R team"));
	}
}
