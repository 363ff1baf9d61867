/*
 * DAO contract for hotel orders, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelOrder;

public interface IHotelOrderDao extends IBaseDao<HotelOrder> {
}
