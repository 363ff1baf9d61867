/*
 * Declares device persistence on top of IBaseDao, plus bulk status updates for devices and for the
 * locks tied to given devices.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelDevice;

public interface IHotelDeviceDao  extends IBaseDao<HotelDevice>{

	public void updateDeviceStatusById(short status, String ids);

	public void updateLockByDevId(short status, String ids);

}
