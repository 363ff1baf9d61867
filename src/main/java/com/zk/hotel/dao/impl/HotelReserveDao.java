/*
 * Repository for reservations; all behaviour is inherited from the generic BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelReserveDao;
import com.zk.hotel.entity.HotelReservation;

import org.springframework.stereotype.Repository;

@Repository
public class HotelReserveDao extends BaseDao<HotelReservation> implements IHotelReserveDao {
}
