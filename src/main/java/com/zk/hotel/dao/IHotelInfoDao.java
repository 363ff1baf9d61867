/*
 * DAO contract for hotel info, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelInfo;

public interface IHotelInfoDao extends IBaseDao<HotelInfo> {
}
