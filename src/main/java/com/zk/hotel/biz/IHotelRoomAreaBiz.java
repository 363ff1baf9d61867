/*
 * Room-area service contract that adds no methods to IBaseBiz for HotelArea.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelArea;

public interface IHotelRoomAreaBiz extends IBaseBiz<HotelArea> {
}
