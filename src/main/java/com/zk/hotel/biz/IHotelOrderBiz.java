/*
 * Order service contract that adds no methods to IBaseBiz for HotelOrder.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelOrder;

public interface IHotelOrderBiz extends IBaseBiz<HotelOrder> {
}
