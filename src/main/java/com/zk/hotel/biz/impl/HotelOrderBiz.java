/*
 * Spring service for HotelOrder records; every operation it offers comes from the generic BaseBiz
 * over IHotelOrderDao.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.dao.IHotelOrderDao;
import com.zk.hotel.entity.HotelOrder;

import org.springframework.stereotype.Service;

@Service
public class HotelOrderBiz extends BaseBiz<HotelOrder, IHotelOrderDao> implements IHotelOrderBiz {
}
