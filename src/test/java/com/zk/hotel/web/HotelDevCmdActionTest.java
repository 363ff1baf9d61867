/*
 * Fills the device command log with rows at fixed times and checks that the list action returns
 * them newest first and that clearing empties it.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.entity.HotelDevCmd;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;

import static org.junit.Assert.assertEquals;

public class HotelDevCmdActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelDevCmdBiz devCmdBiz;

	@Test
	public void theCommandLogListsNewestFirstAndClears() throws Exception {
		// The log is emptied first so the totals count only this test's rows.
		devCmdBiz.deleteAll();
		saveCmd("AT+LIST", 1000);
		saveCmd("AT+GETINFO", 5000);
		// This third command, which contains ?, must not appear in the listing, which totals two.
		devCmdBiz.saveCmd("00:17:61:11:22:33", "AT+HEARTBEAT?", "skipped: contains ?");
		JSONObject page = json("/hotelDevCmdAction!getAll.action");
		JSONArray rows = page.getJSONArray("rows");
		assertEquals(2, page.getInt("total"));
		// The row at time 5000 comes before the one at 1000.
		assertEquals("AT+GETINFO", rows.getJSONObject(0).getString("content"));
		assertEquals("AT+LIST", rows.getJSONObject(1).getString("content"));
		assertEquals("ok", json("/hotelDevCmdAction!clearCmd.action").getString("ret"));
		assertEquals(0, json("/hotelDevCmdAction!getAll.action").getInt("total"));
	}

	private void saveCmd(String content, long time) {
		HotelDevCmd cmd = new HotelDevCmd();
		cmd.setMac("00:17:61:11:22:33");
		cmd.setContent(content);
		cmd.setEventTime(new Timestamp(time));
		devCmdBiz.save(cmd);
	}
}
