/*
 * Generic BaseBiz service for HotelArea rows through IHotelAreaDao; it adds no members of its own.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelRoomAreaBiz;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;

import org.springframework.stereotype.Service;

@Service
public class HotelRoomAreaBiz extends BaseBiz<HotelArea, IHotelAreaDao> implements IHotelRoomAreaBiz {
}
