/*
 * Service for reservation detail rows on the generic BaseBiz; it adds one call that deletes every
 * detail row of a room reservation by passing its id to the DAO.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelReserveManageDetailsBiz;
import com.zk.hotel.dao.IHotelReserveManageDetailsDao;
import com.zk.hotel.entity.HotelReserveManageDetails;

import org.springframework.stereotype.Service;

@Service
public class HotelReserveManageDetailsBiz extends BaseBiz<HotelReserveManageDetails, IHotelReserveManageDetailsDao> implements IHotelReserveManageDetailsBiz {

	@Override
	public void deleteByRoomReserveId(Integer roomReserveId) {
		dao.deleteByRoomReserveId(roomReserveId);
	}
}
