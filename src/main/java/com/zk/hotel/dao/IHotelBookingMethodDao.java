/*
 * DAO contract for booking methods, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelBookingMethod;

public interface IHotelBookingMethodDao extends IBaseDao<HotelBookingMethod> {
}
