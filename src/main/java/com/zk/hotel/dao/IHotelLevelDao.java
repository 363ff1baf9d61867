/*
 * DAO contract for hotel levels, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelLevel;

public interface IHotelLevelDao extends IBaseDao<HotelLevel> {
}
