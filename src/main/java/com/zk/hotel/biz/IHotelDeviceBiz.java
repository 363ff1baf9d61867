package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelDevice;

/**
 * IHotelDeviceBiz
 * 
 */

public interface IHotelDeviceBiz extends IBaseBiz<HotelDevice> {

	public void searchDev();

	public void getAllLocks();

	public void enableById( String ids);

	public void disableById( String ids);

	/**
	 * The mac is typed Object, so the compiler checks nothing about what is passed.
	 */
	public String getDevHeartbeat( Object mac, String type);

}
