/*
 * DAO contract for tour groups, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelTourGroup;

public interface IHotelTourGroupDao extends IBaseDao<HotelTourGroup> {
}
