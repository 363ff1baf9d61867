/*
 * Builds two finished stays in one building with the shared checkinAndOut helper, then pages,
 * filters, exports and purges the guest check-in report. The purge is driven by moving one stay's
 * checkout time back two months, so only that stay falls inside a one-month window.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;

import static com.zk.hotel.web.HotelBillInformationActionTest.checkinAndOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HotelGuestCheckinReportActionTest extends HotelActionTestCase {

	private static final String LIST = "/hotelGuestCheckinReportAction!getAll.action";
	private static final String PURGE = "/hotelGuestCheckinReportAction!delReportByPeriod.action";

	@Autowired
	private IHotelSubOrderBiz subOrderBiz;

	@Test
	public void guestCheckinsListFilterExportAndPurgeByMonths() throws Exception {
		List<HotelRoom> r = rooms("T10G", "1", "1,2");
		String b = buildingBiz.findUniqueBy("name", "T10G").getId().toString();
		// The answered id is used below as the stay's sub-order id.
		String gina = checkinAndOut(this::run, r.get(0), "Gina", "T10G-1");
		checkinAndOut(this::run, r.get(1), "Gus", "T10G-2");
		// With one row per page, the total still counts both stays.
		JSONObject page = json(LIST, "building.id", b, "rows", "1");
		assertEquals(2, page.getInt("total"));
		assertEquals("Gus", page.getJSONArray("rows").getJSONObject(0).getString("guestName"));
		// "gin" finds Gina, so the name filter ignores case and matches part of a name.
		JSONArray rows = json(LIST, "building.id", b, "reportBean.guestName", "gin", "reportBean.startCheckinTime", LocalDate.now().toString())
				.getJSONArray("rows");
		assertEquals(1, rows.length());
		// T10G11 is building T10G, floor 1, room 1.
		assertEquals("T10G11", rows.getJSONObject(0).getString("roomName"));
		// Starting at record 2 with a count of 1, the export holds two CRLF-separated lines, one
		// of them Gina's row.
		String csv = run("/hotelGuestCheckinReportAction!exportReport.action", "queryConditions", "reportBean.guestName=&building.id=" + b, "recordstart", "2", "recordcount", "1");
		assertEquals(2, csv.split("\r\n").length);
		assertTrue(csv.contains("Gina") && !csv.contains("Gus"));

		HotelSubOrder old = subOrderBiz.get(Integer.valueOf(gina));
		old.setCheckoutTime(Timestamp.valueOf(LocalDate.now().minusMonths(2).atStartOfDay()));
		subOrderBiz.merge(old);
		// timeSlotOfDel counts months: nothing is older than 3 months, a 1-month purge removes
		// Gina's stay, and repeating it finds nothing left.
		assertEquals("none", json(PURGE, "timeSlotOfDel", "3").getString("result"));
		assertEquals("success", json(PURGE, "timeSlotOfDel", "1").getString("result"));
		assertEquals("none", json(PURGE, "timeSlotOfDel", "1").getString("result"));
		rows = json(LIST, "building.id", b).getJSONArray("rows");
		assertEquals(1, rows.length());
		assertFalse(rows.toString().contains("Gina"));
	}
}
