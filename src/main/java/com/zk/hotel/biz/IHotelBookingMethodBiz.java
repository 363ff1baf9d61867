/*
 * Booking-method service contract that adds no methods to IBaseBiz for HotelBookingMethod.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelBookingMethod;

public interface IHotelBookingMethodBiz extends IBaseBiz<HotelBookingMethod> {
}
