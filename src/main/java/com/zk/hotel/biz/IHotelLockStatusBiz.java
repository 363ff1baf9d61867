/*
 * Declares updating and deleting lock status records for a lock and a status value over the
 * generic base.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;

/**
 * IHotelLockStatusBiz
 * 
 */

public interface IHotelLockStatusBiz extends IBaseBiz<com.zk.hotel.entity.HotelLockStatus> {

	/**
	 * The status is a boxed Short, and the period uses java.util.Date.
	 */
	public void updateLockStatus(com.zk.hotel.entity.HotelLock hotelLock, java.lang.Short status, java.util.Date startTime, java.util.Date endTime);
	public void deleteByLockAndStatus(com.zk.hotel.entity.HotelLock hotelLock, java.lang.Short status);

}
