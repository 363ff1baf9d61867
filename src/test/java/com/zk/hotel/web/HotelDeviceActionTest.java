/*
 * Drives the gateway screen through its action URLs against Redis and the database. A gateway is
 * announced by a JSON entry in the HOTEL_GATEWAY set, commands for it collect in the list
 * HOTEL_CMD_ followed by its MAC, and locks seen behind it sit in the set HOTEL_ZL400_ followed by
 * its MAC. Each test works on its own MAC, so list contents and positions reflect only that test's
 * requests. found() reads the discovery search to tell whether a MAC is still listed and at which
 * IP.
 */
package com.zk.hotel.web;

import com.zk.hotel.GatewayTestCase;
import com.zk.hotel.biz.IHotelLockStatusBiz;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelLockStatus;
import com.zk.hotel.entity.HotelTransaction;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelDeviceActionTest extends GatewayTestCase {

	@Autowired
	private IHotelLockStatusBiz lockStatusBiz;

	@Test
	public void aDiscoveredGatewayIsAddedOnceEnabledRenamedDisabledAndDeleted() throws Exception {
		String gw = gw(4);
		// Clearing the queue first lets the exact-list check after enabling hold even if an
		// earlier run left commands behind.
		redis.del("HOTEL_CMD_" + gw);
		redis.sadd("HOTEL_GATEWAY", new JSONObject().put("MAC Address", gw).put("IP Address", "10.7.0.2").toString());
		assertEquals("10.7.0.2", found(gw));
		// isExist answers "true" while the MAC is only discovered and "false" once a device row
		// holds it, so it reads as "may still be added".
		assertEquals("true", run("/hotelDeviceAction!isExist.action", "mac", gw));
		// Saving it disabled creates the device row; from then on the discovery search drops the
		// MAC, which found() reports as null.
		assertEquals("ok", json("/hotelDeviceAction!edit.action", "entity.mac", gw, "entity.deviceName", "T7 Lobby", "entity.enable", "false")
				.getString("ret"));
		assertEquals("false", run("/hotelDeviceAction!isExist.action", "mac", gw));
		assertNull(found(gw));
		HotelDevice d = deviceBiz.findUniqueBy("mac", gw);
		String id = d.getId().toString();
		json("/hotelDeviceAction!enableDevice.action", "ids", id);
		assertTrue(deviceBiz.get(d.getId()).getEnable());
		// Enabling queues exactly these two AT commands, in this order, because the queue was
		// emptied at the start.
		assertEquals(List.of("AT+FORM=02", "AT+PERMITJOIN=FF"), redis.lrange("HOTEL_CMD_" + gw));
		HotelLock lock = lock(deviceBiz.get(d.getId()), lockMac(6), true, rooms("T7V", "1F", "1").get(0));
		HotelTransaction t = new HotelTransaction();
		t.setHotelLock(lock);
		transactionBiz.save(t);
		// Renaming the gateway also renames the locks under it, as the next check shows.
		json("/hotelDeviceAction!edit.action", "entity.id", id, "entity.mac", gw, "entity.deviceName", "T7 Hall", "entity.enable", "true");
		assertEquals("T7 Hall", lockBiz.get(lock.getId()).getDeviceName());
		json("/hotelDeviceAction!disableDevice.action", "ids", id);
		assertFalse(deviceBiz.get(d.getId()).getEnable());
		assertFalse(lockBiz.get(lock.getId()).getEnable());
		// contains is used because the queue still holds the two commands queued by enabling.
		assertTrue(redis.lrange("HOTEL_CMD_" + gw).contains("AT+PERMITJOIN=01"));
		// A status row is left on the lock so the delete below runs with it still attached.
		lockStatusBiz.updateLockStatus(lock, (short) 4, null, null);
		// Deleting the gateway also removes its lock and that lock's transaction.
		assertEquals("ok", json("/hotelDeviceAction!delete.action", "ids", id).getString("ret"));
		assertNull(deviceBiz.get(d.getId()));
		assertNull(lockBiz.get(lock.getId()));
		assertNull(transactionBiz.get(t.getId()));
	}

	@Test
	public void theConsoleSendsRawAndLockCommandsAndReviewsTheGateways() throws Exception {
		String gw = gw(5), lock = lockMac(7);
		redis.del("HOTEL_CMD_" + gw);
		redis.sadd("HOTEL_GATEWAY", new JSONObject().put("MAC Address", gw).put("IP Address", "10.7.0.3").toString());
		redis.sadd("HOTEL_ZL400_" + gw, new JSONObject().put("MAC", lock).put("DEVICE MAC", gw).toString());
		// The MAC is sent in lower case and the command still goes through; the reply's cmd field
		// carries the command text.
		assertTrue(json("/hotelDeviceAction!sendCmd.action", "cmdType", "custom", "devMac", gw.toLowerCase(), "cmd", "AT+VERSION")
				.getString("cmd").contains("AT+VERSION"));
		json("/hotelDeviceAction!sendCmd.action", "cmdType", "getLock", "devMac", gw);
		// setLockGroup and setLockInfo go out as lock frames, read back by frames(); setLockInfo
		// takes semicolon-separated key=value pairs.
		json("/hotelDeviceAction!sendCmd.action", "cmdType", "setLockGroup", "cmd", "id=[1,3]", "devMac", gw, "lockMac", lock);
		json("/hotelDeviceAction!sendCmd.action", "cmdType", "setLockInfo", "devMac", gw, "lockMac", lock,
				"cmd", "hotelId=1;areaId=0;buildId=2;floorId=3;roomId=5;publicId=0;blockId=3;password=313233343536;");
		json("/hotelDeviceAction!sendCmd.action", "cmdType", "setLockGroup", "cmd", "id=[]", "devMac", gw, "lockMac", lock);
		List<String> queue = redis.lrange("HOTEL_CMD_" + gw);
		// Positions 3 and 4 hold AT+LIST before AT+VERSION, the reverse of the order the two were
		// sent in.
		assertEquals(List.of("AT+LIST", "AT+VERSION"), queue.subList(3, 5));
		// Frames come back in reverse of sending order. The empty group gives "10" and 24 zeros;
		// setLockInfo packs each value as one hex byte in the order given (01 00 02 03 05 00 03)
		// after "08" and before the password digits; id=[1,3] gives "10", "0103" and 20 zeros,
		// padding the group list to 12 bytes.
		assertEquals(List.of("10" + "0".repeat(24), "0801000203050003313233343536", "10" + "0103" + "00000000000000000000"), frames(gw, lock));
		// This action lists the discovered gateways under gateWay and the locks seen behind them
		// under zl400.
		JSONObject review = json("/hotelDeviceAction!review.action");
		assertTrue(review.getJSONArray("gateWay").toString().contains(gw));
		JSONArray locks = review.getJSONArray("zl400");
		assertTrue(locks.toString().contains(lock));
	}

	@Test
	public void aConsoleNormalOpenGetsItsEndTimeAndItsReleaseEndsIt() throws Exception {
		String gw = gw(13), mac = lockMac(19);
		// The lock has no room, and the normal-open command works on it anyway.
		HotelLock l = lock(device(gw), mac, false, null);
		redis.sadd("HOTEL_ZL400_" + gw, new JSONObject().put("MAC", mac).toString());
		json("/hotelDeviceAction!sendCmd.action", "cmdType", "normalOpen", "devMac", gw, "lockMac", mac);
		// normalOpen records a status row with status 4 for the lock, found by lock and status.
		HotelLockStatus s = lockStatusBiz.findUniqueByProperties(new String[] { "lock", "status" }, new Object[] { l, (short) 4 });
		assertEquals(60000, s.getEndTime().getTime() - s.getStartTime().getTime()); // open for a minute
		json("/hotelDeviceAction!sendCmd.action", "cmdType", "releaseOpen", "devMac", gw, "lockMac", mac);
		// releaseOpen removes that row, leaving the lock with no status at all.
		assertNull(lockStatusBiz.findUniqueBy("lock", l));
	}

	/**
	 * Asks the discovery search for the devices and answers the IP of the entry whose MAC equals
	 * the given one exactly, or null when none does.
	 */
	private String found(String mac) throws Exception {
		JSONArray a = json("/hotelDeviceAction!searchDevMac.action", "nowTime", "1").getJSONObject("data").getJSONArray("devData");
		for (int i = 0; i < a.length(); i++) {
			if (mac.equals(a.getJSONObject(i).getString("MAC"))) {
				return a.getJSONObject(i).getString("IP");
			}
		}
		return null;
	}
}
