/*
 * Declares reservation-detail persistence on top of IBaseDao, plus bulk deletion of the detail
 * rows that belong to one room reservation.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelReserveManageDetails;

public interface IHotelReserveManageDetailsDao extends IBaseDao<HotelReserveManageDetails> {

	void deleteByRoomReserveId(Integer roomReserveId);

}
