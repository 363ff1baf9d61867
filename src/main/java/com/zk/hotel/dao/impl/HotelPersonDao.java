/*
 * Repository for persons; all behaviour is inherited from the generic BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelPersonDao;
import com.zk.hotel.entity.HotelPerson;

import org.springframework.stereotype.Repository;

@Repository
public class HotelPersonDao extends BaseDao<HotelPerson> implements IHotelPersonDao {
}
