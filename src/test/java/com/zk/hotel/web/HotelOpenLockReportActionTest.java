/*
 * Tests the door-opening report end to end. open() registers a lock on a room and posts its
 * opening records through the card action. The report list is then counted for the building,
 * filtered by a time window, and exported as CSV from a start time.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelOpenLockReportActionTest extends HotelActionTestCase {


	@Test
	public void doorOpeningsListFilterAndExport() throws Exception {
		List<HotelRoom> r = rooms("T10L", "1", "1,2");
		String b = buildingBiz.findUniqueBy("name", "T10L").getId().toString();
		// Card 102 carries mode 3, which the filtered list below shows as "Remote open".
		open(r.get(0), "{cardNo:'101',time:'2025-05-01 08:00:00'},{cardNo:'102',time:'2025-05-02 09:00:00',mode:3}");
		open(r.get(1), "{cardNo:'103',time:'2025-05-03 10:00:00'}");
		assertEquals(3, json("/hotelOpenLockReportAction!getAll.action", "building.id", b).getInt("total"));
		// Of the three records, only card 102 falls on 2025-05-02.
		JSONArray rows = json("/hotelOpenLockReportAction!getAll.action", "building.id", b, "openLockBean.timeLockStart", "2025-05-02 00:00:00",
				"openLockBean.timeLockEnd", "2025-05-02 23:59:59").getJSONArray("rows");
		assertEquals(1, rows.length());
		assertEquals("Remote open", rows.getJSONObject(0).getString("unlockMode"));
		// The export starts at 2025-05-02, so it holds card 102 and the second room's card 103 but
		// not card 101.
		String csv = run("/hotelOpenLockReportAction!exportReport.action", "queryConditions",
				"room.id=&building.id=" + b + "&openLockBean.timeLockStart=2025-05-02%2000:00:00", "recordstart", "1", "recordcount", "5");
		assertEquals(3, csv.split("\r\n").length);
		assertTrue(csv.contains("T10L12") && csv.contains("102") && !csv.contains("101"));
	}

	private void open(HotelRoom room, String records) throws Exception {
		// The lock serial is the room id as 16 upper-case hex digits. For example, id 42 gives
		// 000000000000002A.
		lock(room, String.format("%016X", room.getId()));
		assertEquals("ok", json("/hotelIssuecardAction!saveOpenLockInfo.action", "param", "{roomId:'" + room.getId() + "',records:[" + records + "]}")
				.getString("ret"));
	}
}
