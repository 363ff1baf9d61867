/*
 * Drives the gateway socket handler and the lock upkeep jobs with a simulated gateway peer, then
 * checks the Redis keys and database rows they leave. Each test takes its own gateway and lock
 * numbers, so queues and locks of different tests stay apart. Commands are queued with
 * HotelLockUtil.getGatewayData, lock replies go in through the peer, and await polls until the
 * handler's effect shows.
 */
package com.zk.hotel.resources;

import com.zk.hotel.GatewayPeer;
import com.zk.hotel.GatewayTestCase;
import com.zk.hotel.biz.impl.HotelLockBiz;
import com.zk.hotel.biz.impl.HotelLockStatusBiz;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.util.HotelLockUtil;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelGateWayHandlerTest extends GatewayTestCase {

	@Autowired
	private HotelLockUtil lockUtil;
	@Autowired
	private HotelLockStatusBiz lockStatusBiz;
	@Autowired
	private HotelLockBiz upkeepLockBiz;

	@Test
	public void theSessionNamesTheGatewayDeliversItsQueueAndAddsItsLocks() throws Exception {
		String gw = gw(1), lock = lockMac(1);
		HotelDevice d = device(gw);
		try (GatewayPeer peer = new GatewayPeer()) {
			// The handler's first message to a new connection is the info request.
			assertEquals("AT+GETINFO", peer.read());
			peer.send("MAC Address=" + gw + "\r\nIP Address=10.7.0.1\r\n");
			// The gateway is stored with the MAC it reported but with the address the handler saw,
			// not the one it sent.
			await(() -> redis.smembers("HOTEL_GATEWAY").contains("{\"MAC Address\":\"" + gw + "\",\"IP Address\":\"127.0.0.1\"}"));
			assertTrue(redis.exists("HOTEL_GATEWAY_HEARTBEAT_" + gw));
			// Asking for all locks makes the handler send AT+LIST to this gateway.
			json("/hotelLockAction!getAllLocks.action");
			assertEquals("AT+LIST", peer.read());
			// The second entry has a cut-short MAC; the gateway's set below holds only one entry.
			peer.send("Node List:\r\nID=1,MAC=" + lock + "\r\nID=2,MAC=00 12 4B\r\n");
			await(() -> lockBiz.findUniqueBy("lockMac", lock) != null);
			HotelLock l = lockBiz.findUniqueBy("lockMac", lock);
			assertEquals(d.getId(), l.getDeviceId());
			assertFalse(l.getEnable());
			assertEquals(1, redis.smembers("HOTEL_ZL400_" + gw).size());
			peer.send(new byte[] { 0x2A, 0x01, 0x41, 0x41, 0x23 }); // a frame too short to read is passed over
			peer.frame("0000000000000000", "2000", "0000", "");
			assertEquals("EA03", peer.read().substring(64, 68));
			peer.reset(); // a gateway that drops off is let go
			await(peer::closedByModule);
		}
	}

	@Test
	public void lockRepliesUpdateTheLocksAndOpeningsBecomeTransactions() throws Exception {
		String gw = gw(2), a = lockMac(2), b = lockMac(3);
		HotelDevice d = device(gw);
		HotelLock la = lock(d, a, false, rooms("T7H", "1F", "1").get(0)), lb = lock(d, b, false, null);
		lockStatusBiz.updateLockStatus(lb, (short) 5, null, null);
		try (GatewayPeer peer = new GatewayPeer()) {
			peer.read();
			peer.send("MAC Address=" + gw + "\r\n");
			// Queuing a command for lock a leaves a resend counter for the gateway; reply 08
			// enables the lock and clears that counter.
			HotelLockUtil.getGatewayData("000509" + Long.toHexString(System.currentTimeMillis() / 1000), a, gw);
			peer.reply(a, "08", "");
			await(() -> lockBiz.get(la.getId()).getEnable());
			assertFalse(redis.exists("HOTEL_CMD_NUM" + gw));
			peer.reply(a, "03", "6553F100" + "4C4F434B2D56312E322E30");
			peer.reply(a, "04", "");
			String opens = "A10000806553F100" + "A100007A6553F100" + "A100007A6553F13C";
			// The same batch of openings goes in twice; lock a's batch holds two entries for the
			// first card asserted below, so a count of two shows the repeat added nothing.
			peer.reply(a, "0B", opens);
			peer.reply(a, "0B", opens);
			peer.reply(b, "0B", "A100007A6553F200");
			// Reply 14 from lock b removes its lock row, which is what the await waits for.
			peer.reply(b, "14", "");
			await(() -> lockBiz.get(lb.getId()) == null);
		}
		HotelLock l = lockBiz.get(la.getId());
		assertEquals(1700000000000L, l.getLockTime().getTime());
		assertEquals("LOCK-V1.2.0", l.getVersion());
		assertEquals(1, (int) l.getNormalOpen());
		assertEquals(2, transactionBiz.findBy("cardNo", String.valueOf(0x7A0000A1)).size());
		assertEquals(1, transactionBiz.findBy("cardNo", String.valueOf(0x800000A1L)).size());
		assertEquals(1, (short) transactionBiz.getTranByLockId(la.getId()).get(0).getUnlockMode());
	}

	@Test
	public void anAcknowledgementDropsOnlyItsOwnGatewaysResendEntry() throws Exception {
		String a = gw(10), b = gw(11), lock = lockMac(17);
		device(a);
		try (GatewayPeer peer = new GatewayPeer()) {
			peer.read();
			peer.send("MAC Address=" + a + "\r\n");
			// Gateway b has no connection; queuing for both puts both MACs on the resend list, and
			// the acknowledgement through a's session must take off only a.
			HotelLockUtil.getGatewayData("00010D", lock, b);
			HotelLockUtil.getGatewayData("00010D", lock, a);
			peer.reply(lock, "0D", "");
			await(() -> !redis.exists("HOTEL_CMD_NUM" + a));
		}
		assertFalse(redis.lrange("HOTEL_CMD_LIST_MAC").contains(a));
		assertTrue(redis.lrange("HOTEL_CMD_LIST_MAC").contains(b));
	}

	@Test
	public void upkeepResendsAFrameOnceARunTwiceSyncsEnabledLocksAndEndsExpiredStates() throws Exception {
		String gw = gw(3), a = lockMac(4), b = lockMac(5);
		HotelDevice d = device(gw);
		List<HotelRoom> rooms = rooms("T7U", "1F", "1,2");
		HotelLock la = lock(d, a, true, rooms.get(0)), lb = lock(d, b, false, rooms.get(1));
		// Two frames are queued for lock a and the gateway's last send time is set six seconds
		// back, so the next upkeep run resends.
		String q = "HOTEL_CMD_" + gw, first = HotelLockUtil.getGatewayData("00010D", a, gw).toUpperCase();
		String last = HotelLockUtil.getGatewayData("000106", a, gw).toUpperCase();
		redis.set("HOTEL_CMD_MAC_TIME" + gw, String.valueOf(System.currentTimeMillis() - 6000));
		lockUtil.lockStateSend();
		// One run puts the newest frame back at the head, giving last, last, first; two more runs
		// add only one frame, then drop the gateway's counter and its resend-list entry.
		assertEquals(List.of(last, last, first), redis.lrange(q));
		lockUtil.lockStateSend();
		lockUtil.lockStateSend();
		assertEquals(4, redis.lrange(q).size());
		assertNull(redis.get("HOTEL_CMD_NUM" + gw));
		assertFalse(redis.lrange("HOTEL_CMD_LIST_MAC").contains(gw));

		redis.del(q);
		// Time sync queues two commands, read newest first, for enabled lock a and none for
		// disabled lock b.
		upkeepLockBiz.autoSyncTime();
		assertEquals(List.of("03", "09"), commands(gw, a));
		assertEquals(0, commands(gw, b).size());

		la.setNormalOpen(1);
		lb.setNormalClose(1);
		lockBiz.merge(la);
		lockBiz.merge(lb);
		long now = System.currentTimeMillis();
		// Lock a's state ended a second ago while lock b's runs a day ahead; checkStatusTime ends
		// only the expired one, clearing its normal-open flag and its status row.
		lockStatusBiz.updateLockStatus(la, (short) 4, new Date(now - 60000), new Date(now - 1000));
		lockStatusBiz.updateLockStatus(lb, (short) 5, new Date(now), new Date(now + 86400000));
		lockStatusBiz.checkStatusTime();
		assertEquals(0, (int) lockBiz.get(la.getId()).getNormalOpen());
		assertEquals(1, (int) lockBiz.get(lb.getId()).getNormalClose());
		assertNull(lockStatusBiz.findUniqueBy("lock", la));
		assertNotNull(lockStatusBiz.findUniqueBy("lock", lb));
	}
}
