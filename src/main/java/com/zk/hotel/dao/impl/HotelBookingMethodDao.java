/*
 * Repository for booking methods; all persistence comes from the generic BaseDao, with nothing
 * added.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelBookingMethodDao;
import com.zk.hotel.entity.HotelBookingMethod;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBookingMethodDao extends BaseDao<HotelBookingMethod> implements IHotelBookingMethodDao {
}
