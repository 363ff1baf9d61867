/*
 * Builds gateways, locks and rooms, then drives the lock, area and reception actions and checks
 * the lock commands each one queues, read back by commands() and frames(). Besides binding,
 * enabling and deleting locks, the tests cover time sync and record requests, status totals, the
 * online icons in the device and lock grids, area groups and door commands. Error replies are
 * compared as single "ret message" strings built by the two reply() helpers.
 */
package com.zk.hotel.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.GatewayTestCase;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelLockUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lock screen, and the commands other screens send to locks: area groups (HotelAreaAction) and doors (HotelReceptionAction). */
public class HotelLockActionTest extends GatewayTestCase {

	@Autowired
	private IHotelAreaBiz areaBiz;

	@Test
	public void aLockIsBoundToARoomEnabledDisabledAndLoggedOut() throws Exception {
		List<HotelRoom> rooms = rooms("T7L", "1F", "1,2");
		String gw = gw(6), a = lockMac(8), b = lockMac(9);
		HotelDevice d = device(gw);
		HotelLock la = lock(d, a, false, null), lb = lock(d, b, true, rooms.get(1));
		String ida = la.getId().toString(), room = rooms.get(0).getId().toString();
		// Enabling a lock with no room fails with 400 and the no-room message.
		assertEquals(reply("400", "hotel_lock_hasNoRoom"), reply(json("/hotelLockAction!enableLock.action", "ids", ida)));
		// isRoomExist answers "true" while the room has no lock, so it reads as "room free".
		assertEquals("true", run("/hotelLockAction!isRoomExist.action", "roomId", room, "lockId", ida));
		assertEquals("ok", json("/hotelLockAction!edit.action", "entity.id", ida, "entity.lockName", "T7 door", "entity.lockMac", a,
				"entity.deviceId", d.getId().toString(), "entity.deviceName", d.getDeviceName(), "entity.deviceMac", gw, "room.id", room).getString("ret"));
		HotelLock l = lockBiz.get(la.getId());
		// The room name joins building, floor and room: T7L, 1F, 1.
		assertEquals("T7L1F1", l.getRoomName());
		// isExist answers "false" for a MAC in use and "true" for an unknown one.
		assertEquals("false", run("/hotelLockAction!isExist.action", "mac", a));
		assertEquals("true", run("/hotelLockAction!isExist.action", "mac", lockMac(99)));
		// The room now belongs to the first lock, so the second lock is refused it.
		assertEquals("false", run("/hotelLockAction!isRoomExist.action", "roomId", room, "lockId", lb.getId().toString()));
		// Enabling answers ok and queues 03, 09 and 08 for the lock, yet the stored enable flag
		// stays false.
		assertEquals("ok", json("/hotelLockAction!enableLock.action", "ids", ida).getString("ret"));
		assertEquals(List.of("03", "09", "08"), commands(gw, a));
		assertFalse(lockBiz.get(la.getId()).getEnable());
		json("/hotelLockAction!disableLock.action", "ids", lb.getId().toString());
		assertFalse(lockBiz.get(lb.getId()).getEnable());
		HotelTransaction t = new HotelTransaction();
		t.setHotelLock(l);
		transactionBiz.save(t);
		// Deleting queues command 14 for the lock and drops its transactions.
		assertEquals("ok", json("/hotelLockAction!del.action", "ids", ida).getString("ret"));
		assertEquals("14", commands(gw, a).get(0));
		assertEquals(0, transactionBiz.getTranByLockId(la.getId()).size());
	}

	@Test
	public void timeSyncRecordsAndLockListAreRequestedAndTheStatusTotalsCount() throws Exception {
		List<HotelRoom> rooms = rooms("T7S", "1F", "1,2");
		String gw = gw(7), a = lockMac(10), b = lockMac(11);
		HotelDevice d = device(gw);
		HotelLock la = lock(d, a, true, rooms.get(0)), lb = lock(d, b, false, rooms.get(1));
		// Time sync on the second lock fails with 400 and the operation message.
		assertEquals(reply("400", "hotel_lockOperat_massage"), reply(json("/hotelLockAction!syncDevTime.action", "ids", lb.getId().toString())));
		json("/hotelLockAction!syncDevTime.action", "ids", la.getId().toString());
		// Records are asked for on both locks, but the next checks find 0D, 03 and 09 queued for
		// the first lock only.
		json("/hotelLockAction!getTransaction.action", "ids", la.getId() + "," + lb.getId());
		assertEquals(List.of("0D", "03", "09"), commands(gw, a));
		assertEquals(0, commands(gw, b).size());
		json("/hotelLockAction!getAllLocks.action");
		// Listing locks puts AT+LIST at the head of the gateway's queue.
		assertEquals("AT+LIST", redis.lrange("HOTEL_CMD_" + gw).get(0));
		// Totals are compared before and after, so locks left by other tests don't matter.
		JSONObject before = json("/hotelLockAction!getLockStatusTotal.action");
		la.setNormalOpen(1);
		la.setLowVoltage(1);
		lb.setBackLocking(1);
		lockBiz.merge(la);
		lockBiz.merge(lb);
		JSONObject after = json("/hotelLockAction!getLockStatusTotal.action");
		// Setting normal open and low voltage on one lock and back locking on the other adds one
		// to each of those totals and nothing to normalClose.
		for (String k : new String[] { "normalOpen", "normalClose", "backLocking", "lowVoltage" }) {
			assertEquals(k, k.equals("normalClose") ? 0 : 1, after.getInt(k) - before.getInt(k));
		}
	}

	@Test
	public void theGridsShowTheGatewayAndLockOnlineIcons() throws Exception {
		String gw = gw(12);
		HotelLock l = lock(device(gw), lockMac(18), true, rooms("T7I", "1F", "1").get(0));
		// With a heartbeat key set for the gateway, the device grid shows the yes icon.
		redis.set("HOTEL_GATEWAY_HEARTBEAT_" + gw, "1");
		assertEquals("<img src='/public/images/ico/icon-yes.gif'/>", icon("/hotelDeviceAction!getAll.action", "mac", "filter:mac", gw));
		// The lock shows the no icon.
		assertEquals("<img src='/public/images/ico/icon-no.gif'/>", icon("/hotelLockAction!getAll.action", "id", "filter:id", l.getId().toString()));
	}

	/**
	 * Asks the grid for the getStatus callback column on the field in params[0], filtered by the
	 * name and value in params[1] and params[2], and answers that column of the first row.
	 */
	private String icon(String uri, String... params) throws Exception {
		return json(uri, "callback:getStatus", params[0], params[1], params[2]).getJSONArray("rows").getJSONObject(0).getString("getStatus");
	}

	@Test
	public void areaGroupsArePushedToEachEnabledLock() throws Exception {
		List<HotelRoom> rooms = rooms("T7G", "1F", "1,2,3");
		String gw = gw(8), a = lockMac(12), b = lockMac(13), c = lockMac(14);
		HotelDevice d = device(gw);
		lock(d, a, true, rooms.get(0));
		lock(d, b, true, rooms.get(1));
		lock(d, c, false, rooms.get(2));
		Set<String> codes = new TreeSet<>();
		// Both areas get the first room, so only its lock carries two groups.
		for (String name : new String[] { "T7 East", "T7 West" }) {
			json("/hotelAreaAction!edit.action", "entity.name", name);
			Integer id = areaBiz.findUniqueBy("name", name).getId();
			json("/hotelAreaAction!saveRoomToArea.action", "entity.id", id.toString(), "ids", rooms.get(0).getId().toString());
			codes.add(HotelLockUtil.toHexString(areaBiz.get(id).getCode()));
		}
		assertEquals("ok", json("/hotelAreaAction!sendCmd.action").getString("ret"));
		String group = frames(gw, a).get(0);
		// The frame is "10", one byte per area code in either order (compared as a set), then 20
		// zeros.
		assertEquals("10", group.substring(0, 2));
		assertEquals(codes, new TreeSet<>(List.of(group.substring(2, 4), group.substring(4, 6))));
		assertEquals("0".repeat(20), group.substring(6));
		// A lock in no area still gets an all-zero group frame; the third lock, created with the
		// flag false, gets nothing.
		assertEquals(List.of("10" + "0".repeat(24)), frames(gw, b));
		assertEquals(0, frames(gw, c).size());
	}

	@Test
	public void theRoomBoardOpensClosesAndReleasesEnabledLocks() throws Exception {
		HotelRoom room = rooms("T7R", "1F", "1").get(0);
		String gw = gw(9), a = lockMac(15);
		HotelDevice d = device(gw);
		HotelLock la = lock(d, a, true, room), lb = lock(d, lockMac(16), false, null);
		for (String m : new String[] { "openDoor", "closeDoor", "relieveNormalOpen", "relieveNormalClose" }) {
			assertEquals("ok", json("/hotelReceptionAction!" + m + ".action", "ids", la.getId().toString()).getString("ret"));
		}
		// Open, close and the two releases queue 07, 06, 05 and 04.
		assertEquals(List.of("07", "06", "05", "04"), commands(gw, a));
		Set<Short> modes = new TreeSet<>();
		for (HotelTransaction t : transactionBiz.getTranByLockId(la.getId())) {
			modes.add(t.getUnlockMode());
		}
		// Each action also logs a transaction with its own unlock mode, 3 to 6.
		assertEquals(Set.of((short) 3, (short) 4, (short) 5, (short) 6), modes);
		// The lock created with the flag false and no room is refused with 500 and queues nothing.
		assertEquals(reply("500", "hotel_tips_noLockToOperate"), reply(json("/hotelReceptionAction!openDoor.action", "ids", lb.getId().toString())));
		assertTrue(commands(gw, lockMac(16)).isEmpty());
	}

	/**
	 * Builds the expected "ret message" text, looking the message up by its key.
	 */
	private String reply(String ret, String key) {
		return ret + " " + ApplicationContextUtil.getValue(key);
	}

	/**
	 * Puts the actual reply in the same form, so one assertEquals checks both parts.
	 */
	private String reply(JSONObject r) throws Exception {
		return r.getString("ret") + " " + r.getString("msg");
	}
}
