package com.zk.hotel;

import com.zk.common.util.Redis;
import com.zk.hotel.biz.IHotelDeviceBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertTrue;

/** Gateways and locks in the database and their command queues in Redis, which test runs at the same time share. */
public abstract class GatewayTestCase extends HotelActionTestCase {

	private static final String RUN = String.format("%02X %02X", new Random().nextInt(256), new Random().nextInt(256));

	protected final Redis redis = Redis.getInstance();
	@Autowired
	protected IHotelDeviceBiz deviceBiz;
	@Autowired
	protected IHotelTransactionBiz transactionBiz;

	/** MAC n of a gateway, or of a lock, of this test run. */
	protected static String gw(int n) {
		return String.format("00:17:61:%s:%02X", RUN.replace(' ', ':'), n);
	}

	protected static String lockMac(int n) {
		return String.format("00 12 4B %s 00 00 %02X", RUN, n);
	}

	/** An enabled gateway with an empty command queue. */
	protected HotelDevice device(String mac) {
		redis.del("HOTEL_CMD_" + mac);
		HotelDevice d = new HotelDevice();
		d.setMac(mac);
		d.setDeviceName("T7 " + mac);
		d.setEnable(true);
		deviceBiz.save(d);
		return d;
	}

	protected HotelLock lock(HotelDevice d, String mac, boolean enable, HotelRoom room) {
		HotelLock l = new HotelLock();
		l.setLockName(mac);
		l.setLockMac(mac);
		l.setDeviceId(d.getId());
		l.setDeviceName(d.getDeviceName());
		l.setDeviceMac(d.getMac());
		l.setEnable(enable);
		if (room != null) {
			l.setRoomId(room.getId());
			l.setRoomName(room.getName());
		}
		lockBiz.save(l);
		return l;
	}

	/** Frames queued for gateway gw to lock lockMac, newest first, each as its lock command byte and what follows. */
	protected List<String> frames(String gw, String lockMac) {
		String mac = new StringBuilder(lockMac.replace(" ", "")).reverse().toString().replaceAll("(.)(.)", "$2$1");
		List<String> l = new ArrayList<>();
		for (String f : redis.lrange("HOTEL_CMD_" + gw)) {
			if (f.startsWith("2A") && f.substring(36, 52).equals(mac)) {
				l.add(f.substring(80, f.length() - 8));
			}
		}
		return l;
	}

	/** The command bytes of frames(gw, lockMac). */
	protected List<String> commands(String gw, String lockMac) {
		List<String> l = new ArrayList<>();
		for (String f : frames(gw, lockMac)) {
			l.add(f.substring(0, 2));
		}
		return l;
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			Thread.sleep(250);
		}
		assertTrue(done.getAsBoolean());
	}
}
