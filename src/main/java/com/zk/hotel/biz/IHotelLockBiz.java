/*
 * Declares lock operations over the generic HotelLock base: registering and removing locks,
 * enabling and disabling, sending commands, status lookups and counts, and updates to lock info
 * and device parameters.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;

import java.util.List;
import java.util.Map;

/**
 * IHotelLockBiz
 * 
 */

public interface IHotelLockBiz extends IBaseBiz<HotelLock> {

	/**
	 * Three String arguments in a fixed order, so a swap still compiles.
	 */
	public void addToDB( String mac, String ipAddress, String devMac);
	public String enableById( String ids);
	public String disableById( String ids);
	public void delLock( String lockMac);
	public void sendCmdForSetLockInfo(HotelRoom room, HotelLock hotelLock);
	public void sendCmdForOffLine(String ids) ;
	public String getStatus( HotelLock hotelLock);
	public void updateDeviceParam( HotelDevice hotelDevice, List<HotelLock> lockList);
	public void updateLockInfo( String lockMac, String time, String version);
	public void updateLockEnable( String lockMac);
	/**
	 * Counts come back keyed by String, with boxed Integer values.
	 */
	public Map<String,Integer> getLockStatusTotal();
	public void syncDevTime(HotelLock lock);

}
