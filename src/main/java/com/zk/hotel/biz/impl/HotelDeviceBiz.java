/*
 * Sends AT commands to hotel gateway devices by pushing them onto Redis lists, and logs each
 * per-device command through the device command service. Discovery goes to the shared HOTEL_CMD
 * list; per-gateway commands go to a HOTEL_CMD_ list keyed by the trimmed, uppercased MAC.
 * Enabling and disabling also update device status, and disabling marks the device's locks
 * disabled too.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Redis;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.biz.IHotelDeviceBiz;
import com.zk.hotel.dao.IHotelDeviceDao;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备管理
 */
@Service
public class HotelDeviceBiz extends BaseBiz<HotelDevice, IHotelDeviceDao> implements IHotelDeviceBiz {

	/**
	 * One Redis client shared by all instances of this service.
	 */
	private static Redis redis = Redis.getInstance();

	@Autowired
	private IHotelDevCmdBiz hotelDevCmdBiz;

	/**
	 * 设备搜索发送指令
	 */
	@Override
	public void searchDev() {
		String cmd = "AT+GETINFO";
		// Discovery is not aimed at one device, so it has no MAC key and is not logged through
		// saveCmd.
		redis.lpush("HOTEL_CMD", new String[] { cmd });
	}

	/**
	 * 获取所有锁发送指令
	 */
	@Override
	public void getAllLocks() {
		List<HotelDevice> devices = getAll();
		String cmd = "AT+LIST";
		for (HotelDevice device : devices) {
			redis.lpush("HOTEL_CMD_" + device.getMac().trim().toUpperCase(), new String[] { cmd });
			hotelDevCmdBiz.saveCmd(device.getMac().trim().toUpperCase(), cmd, PageUtil.i18n("${hotel_device_getAllLocks}"));
		}
	}

	@Override
	public void enableById(String ids) {
		for (String id : ids.split(",")) {
			HotelDevice dev = dao.get(Integer.parseInt(id));

			String cmd1 = "AT+FORM=02";
			String cmd2 = "AT+PERMITJOIN=FF";

			// LPUSH adds at the head, so after these two pushes AT+FORM=02 sits nearest the head;
			// disableById pushes in the other order, leaving AT+PERMITJOIN=01 there.
			redis.lpush("HOTEL_CMD_" + dev.getMac().trim().toUpperCase(), new String[] { cmd2 });
			redis.lpush("HOTEL_CMD_" + dev.getMac().trim().toUpperCase(), new String[] { cmd1 });

			hotelDevCmdBiz.saveCmd(dev.getMac().trim().toUpperCase(), cmd1 + "\r\n" + cmd2, PageUtil.i18n("${hotel_device_netInstruction}"));
		}
		// Statuses change only after the loop, so a failing lookup or push stops before any status
		// is written.
		dao.updateDeviceStatusById(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
	}

	@Override
	public void disableById(String ids) {
		for (String id : ids.split(",")) {
			HotelDevice dev = dao.get(Integer.parseInt(id));

			String cmd1 = "AT+FORM=02";
			String cmd2 = "AT+PERMITJOIN=01";

			redis.lpush("HOTEL_CMD_" + dev.getMac().trim().toUpperCase(), new String[] { cmd1 });
			redis.lpush("HOTEL_CMD_" + dev.getMac().trim().toUpperCase(), new String[] { cmd2 });

			hotelDevCmdBiz.saveCmd(dev.getMac().trim().toUpperCase(), cmd1 + "\r\n" + cmd2, PageUtil.i18n("${hotel_device_logoutInstruction}"));
		}
		dao.updateDeviceStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
		dao.updateLockByDevId(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
	}

	@Override
	public String getDevHeartbeat(Object mac, String type) {
		boolean state = redis.exists("HOTEL_GATEWAY_HEARTBEAT_" + mac.toString());
		HotelDevice hotelDevice = findUniqueBy("mac", mac.toString());
		// A disabled device always gets the no icon; an enabled one gets yes only while its
		// heartbeat key exists in Redis. getEnable is called on the lookup result directly, so a
		// device must exist for mac.
		if(hotelDevice.getEnable()){
			return state ? "<img src='(rootPath)/public/images/ico/icon-yes.gif'/>" : "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
		}else{
			return "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
		}
	}
}
