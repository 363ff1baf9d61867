/*
 * DAO contract for reservations, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelReservation;

public interface IHotelReserveDao extends IBaseDao<HotelReservation> {
}
