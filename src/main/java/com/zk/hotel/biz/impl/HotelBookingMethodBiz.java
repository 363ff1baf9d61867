/*
 * Booking-method service that takes every operation from BaseBiz, bound to the booking-method DAO
 * type.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.dao.IHotelBookingMethodDao;
import com.zk.hotel.entity.HotelBookingMethod;

import org.springframework.stereotype.Service;

/**
 * As a Spring service it is picked up and injected wherever IHotelBookingMethodBiz is needed.
 */
@Service
public class HotelBookingMethodBiz extends BaseBiz<HotelBookingMethod, IHotelBookingMethodDao> implements IHotelBookingMethodBiz {
}
