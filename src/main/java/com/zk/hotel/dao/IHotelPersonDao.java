/*
 * DAO contract for persons, adding nothing to IBaseDao.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelPerson;

public interface IHotelPersonDao extends IBaseDao<HotelPerson> {
}
