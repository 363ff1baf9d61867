/*
 * Spring repository that applies bulk status changes to devices, and to the locks attached to
 * them, through HQL updates.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelDeviceDao;
import com.zk.hotel.entity.HotelDevice;

import org.springframework.stereotype.Repository;

@Repository
public class HotelDeviceDao extends BaseDao<HotelDevice> implements IHotelDeviceDao {

	@Override
	public void updateDeviceStatusById(short status, String ids) {
		excuteHql(String.format(SQLUtil.getHQL("hotel.deviceDao.updateDeviceState"), status, ids));
	}

	@Override
	public void updateLockByDevId(short status, String ids) {
		// This HQL is inline rather than taken from a template. Example: status 1 with ids "3,4"
		// gives UPDATE HotelLock SET enable='1' WHERE deviceId in (3,4).
		excuteHql(String.format("UPDATE HotelLock SET enable='%s' WHERE deviceId in (%s)", status, ids));
	}

}
