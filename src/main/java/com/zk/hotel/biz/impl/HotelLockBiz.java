/*
 * Stores door locks and sends them commands through their gateway. A lock is recorded only when a
 * known, enabled gateway with a heartbeat key in Redis reports it, and new locks start disabled.
 * Enabling sends the hotel settings, then the time and version commands, through
 * HotelLockUtil.getGatewayData, addressed by lock mac and the trimmed, upper-cased gateway mac.
 * The enable flag is set to true only by updateLockEnable, which, like updateLockInfo, finds the
 * lock by reversing the reported mac. Connection status is read from a separate per-lock heartbeat
 * key.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Redis;
import com.zk.hotel.biz.IHotelDeviceBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.dao.IHotelLockDao;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelLockUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * HotelLockBiz
 * 类描述：锁信息表业务实现类
 */
@Service
public class HotelLockBiz extends BaseBiz<HotelLock, IHotelLockDao> implements IHotelLockBiz {

	/**
	 * Shared Redis client, used here only to test whether heartbeat keys exist.
	 */
	private static Redis redis = Redis.getInstance();

	@Autowired
	private IHotelDeviceBiz hotelDeviceBiz; // 网关

	@Autowired
	private IHotelInfoBiz hotelInfoBiz; // 酒店信息

	@Autowired
	private IHotelRoomBiz hotelRoomBiz; // 房间

	/**
	 * 方法描述： 添加锁信息
	 * 参数：@param mac 锁mac
	 * 参数：@param ipAddress 未使用
	 * 参数：@param devMac 网关mac
	 */
	@Override
	public void addToDB(String mac, String ipAddress, String devMac) {
		HotelLock lock = dao.findUniqueBy("lockMac", mac);
		HotelDevice device = hotelDeviceBiz.findUniqueBy("mac", devMac);
		// Without this key the report is ignored, so a gateway whose heartbeat key has gone cannot
		// register locks.
		boolean state = redis.exists("HOTEL_GATEWAY_HEARTBEAT_" + devMac);
		// An existing lock with the same mac is left untouched, so repeated reports add no
		// duplicates.
		if (lock == null && device != null && state && device.getEnable() && !"00 00 00 00 00 00 00 00".equals(mac)) {
			lock = new HotelLock();
			lock.setLockName(mac);
			lock.setLockMac(mac);
			lock.setDeviceId(device.getId());
			lock.setDeviceName(device.getDeviceName());
			lock.setDeviceMac(device.getMac());
			// New locks stay disabled with null status fields until updateLockEnable sets the
			// flag.
			lock.setEnable(false);
			lock.setLowVoltage(null);
			lock.setNormalClose(null);
			lock.setNormalOpen(null);
			lock.setBackLocking(null);
			dao.merge(lock);
		}
	}

	/**
	 * 方法描述： 启用锁信息
	 * 参数： ids 锁信息id
	 * 返回值：
	 */
	@Override
	public String enableById(String ids) {
		String result = "ok";
		// Each id must be numeric, or Integer.parseInt throws partway through the list.
		for (String id : ids.split(",")) {
			HotelLock lock = dao.get(Integer.parseInt(id));
			// Returning at the first lock without a room leaves the earlier ids already sent their
			// commands, so a run can be partial.
			if (lock.getRoomId() == null) {
				// 操作失败
				result = "400";// 表示操作失败！
				return result;
			}
			HotelRoom room = hotelRoomBiz.get(lock.getRoomId()); // 真实房间实体
			// 下发设置锁信息指令
			sendCmdForSetLockInfo(room, lock);
			// 同步时间
			String data = "000509" + Long.toHexString(new Date().getTime() / 1000);
			HotelLockUtil.getGatewayData(data, lock.getLockMac(), lock.getDeviceMac().trim().toUpperCase());

			// 获取版本号
			String order = "00020300";
			HotelLockUtil.getGatewayData(order, lock.getLockMac(), lock.getDeviceMac().trim().toUpperCase());
		} // end for
		return result;
	}

	/**
	 * 方法描述： 禁用锁信息
	 * 参数： ids 锁信息id
	 * 返回值：
	 */
	@Override
	public String disableById(String ids) {
		String result = "ok";
		//数据库内锁的状态变成关闭/
		dao.updateLockStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED,ids);
		return result;
	}


	/**
	 * 方法描述： 下发以下设置锁信息指令
	 * 参数： room,lock
	 * 返回值：
	 */
	@Override
	public void sendCmdForSetLockInfo(HotelRoom room, HotelLock lock) {
		// With no hotel configured nothing is sent; otherwise only the first hotel's id, section
		// and password are used.
		if(hotelInfoBiz.getAll().size()>0){
			HotelInfo hotelInfo = hotelInfoBiz.getAll().get(0); //取第一家酒店信息
			Integer hotelId = hotelInfo.getId();
			Integer areaId = 0;
			Integer buildId = room.getHotelFloor().getHotelBuilding().getCode();
			Integer floorId = room.getHotelFloor().getCode();
			// Room type id 1 puts the room code in the public slot and 0 in the room slot; every
			// other type does the reverse.
			Integer roomId = (room.getHotelRoomType().getId() == 1) ? 0 : room.getCode(); // 非套房
			Integer publicId = (room.getHotelRoomType().getId() == 1) ? room.getCode() : 0; // 套房
			String blockId = hotelInfo.getOneSection();// 房间所在门锁的区域号
			String password = hotelInfo.getSystemPassword();
			StringBuilder sb = new StringBuilder();
			// Each password character is sent as its char code through toHexString, one value per
			// character.
			for (char a : password.toCharArray()) {
				sb.append(HotelLockUtil.toHexString((int) a));
			}
			String data = "08" + HotelLockUtil.toHexString(hotelId) +
					HotelLockUtil.toHexString(areaId) + HotelLockUtil.toHexString(buildId) + HotelLockUtil.toHexString(floorId)
					+ HotelLockUtil.toHexString(roomId) + HotelLockUtil.toHexString(publicId) +
					HotelLockUtil.toHexString(Integer.valueOf(blockId)) + sb.toString();
			// The length field counts bytes as half the hex digits, so 20 hex digits of data give
			// toHexString(10), placed after the leading "00".
			String length = HotelLockUtil.toHexString(data.length() / 2);
			String setLockInfo = "00" + length + data;
			HotelLockUtil.getGatewayData(setLockInfo, lock.getLockMac(), lock.getDeviceMac().trim().toUpperCase());
		}


	}

	/**
	 * 方法描述：下发强制关闭离线指令
	 * 参数：@param ids 锁信息id，逗号分隔
	 */
	@Override
	@SuppressWarnings({"unchecked"})
	public void sendCmdForOffLine(String ids) {
		// 只允许数字id拼入查询语句
		StringBuilder idList = new StringBuilder();
		for (String id : ids.split(",")) {
			if (idList.length() > 0) {
				idList.append(",");
			}
			// Parsing each trimmed id as an integer keeps only numbers in the HQL; a blank or
			// non-numeric id throws before the query runs.
			idList.append(Integer.parseInt(id.trim()));
		}
		List<HotelLock> locks = dao.find(String.format("from HotelLock where id in (%s)", idList));
		String data = "000114";
		for (HotelLock lock : locks) {
			HotelLockUtil.getGatewayData(data, lock.getLockMac(), lock.getDeviceMac().trim().toUpperCase());
		}
	}
	
	/**
	 * 方法描述：删除锁
	 * 参数：@param lockMac
	 */
	@Override
	public void delLock(String lockMac) {
		HotelLock lock = dao.findUniqueBy("lockMac", lockMac);
		if(lock != null){
			// The lock's status rows are deleted first, so none are left referring to the deleted
			// lock.
			dao.excuteHql("delete from HotelLockStatus where lock = ?", lock);
			dao.delete(lock);
		}
	}

	/**
	 * 方法描述：根据锁mac获取门锁连接状态
	 * 参数：@param lock 门锁
	 * 参数：@return
	 */
	@Override
	public String getStatus(HotelLock lock) {
		try {
			// The heartbeat key is per lock mac; a missing key and any exception both give the
			// "no" icon.
			boolean status = redis.exists("HOTEL_ZL400_HEARTBEAT_" + lock.getLockMac());
			if (!status) {
				return "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
			}
			return "<img src='(rootPath)/public/images/ico/icon-yes.gif'/>";
		}catch (Exception e){
			e.printStackTrace();
			return "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
		}
	}

	/**
	 * 方法描述：更新网关同步的数据到锁表
	 * 参数：@param device
	 * 参数：@param lockList
	 */
	@Override
	public void updateDeviceParam(HotelDevice device, List<HotelLock> lockList) {
		// Each lock takes the device's current name and mac and is merged one at a time; an empty
		// list does nothing.
		for (HotelLock lock : lockList) {
			lock.setDeviceName(device.getDeviceName());
			lock.setDeviceMac(device.getMac());
			merge(lock);
		}
	}

	/**
	 * 方法描述：收到获取锁信息的数据后，更新锁数据
	 * 参数：@param lockMac 锁mac
	 * 参数：@param time 当前时间戳
	 * 参数：@param verison 版本号
	 */
	@Override
	public void updateLockInfo(String lockMac, String time, String verison) {
		// The reported mac is reversed with reverseHexWithSpace to match the stored form; time is
		// hex seconds, so "6553f100" becomes 1700000000000 milliseconds.
		HotelLock lock = dao.findUniqueBy("lockMac", HotelLockUtil.reverseHexWithSpace(lockMac).trim());
		lock.setLockTime(new Timestamp((Long.parseLong(time, 16)) * 1000));
		// The version arrives as hex and is stored as ASCII text.
		lock.setVersion(HotelLockUtil.hexStr2Ascii(verison));
		dao.merge(lock);
	}

	/**
	 * 方法描述：启用锁信息，设置开启标志
	 * 参数：@param lockMac
	 */
	@Override
	public void updateLockEnable(String lockMac) {
		// An unknown mac is ignored here.
		HotelLock lock = dao.findUniqueBy("lockMac", HotelLockUtil.reverseHexWithSpace(lockMac).trim());
		if (lock != null) {
			lock.setEnable(true);
			dao.merge(lock);
		}
	}

	/**
	 * 方法描述：获取锁的各种状态的统计数量
	 * 参数：@return
	 */
	@Override
	public Map<String,Integer> getLockStatusTotal() {
		Map<String, Integer> statusCountMap = new HashMap<String, Integer>();
		List<Object[]> list = dao.getLockStatusTotal();
		// Every row overwrites the same four keys, so the map holds the last row's counts and is
		// empty when no rows come back.
		for(Object[] row : list){
			statusCountMap.put("normalOpen", Integer.parseInt(row[0].toString()));
			statusCountMap.put("normalClose", Integer.parseInt(row[1].toString()));
			statusCountMap.put("backLocking", Integer.parseInt(row[2].toString()));
			statusCountMap.put("lowVoltage", Integer.parseInt(row[3].toString()));
		}
		return statusCountMap;
	}

	/**
	 * 自动同步锁时间
	 */
	public void autoSyncTime() {
		List<HotelLock> lockList = dao.getAll();
		for(HotelLock lock : lockList){
			// Only locks whose enable flag is true are synced.
			if(lock.getEnable()){
				syncDevTime(lock);
			}
		}
	}
	/**
	 * 方法描述：同步锁时间
	 * 参数：@param lock 锁
	 */
	@Override
	public void syncDevTime(HotelLock lock) {
		// 同步时间
		String data = "000509" + Long.toHexString(new Date().getTime() / 1000);
		// These are the same two commands that enableById sends after the settings command.
		HotelLockUtil.getGatewayData(data, lock.getLockMac(), lock.getDeviceMac().trim().toUpperCase());
		// 获取版本号
		String order = "00020300";
		HotelLockUtil.getGatewayData(order, lock.getLockMac(), lock.getDeviceMac().trim().toUpperCase());
	}

}
