/*
 * Spring service for HotelInfo records; every operation it offers comes from the generic BaseBiz
 * over IHotelInfoDao.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.dao.IHotelInfoDao;
import com.zk.hotel.entity.HotelInfo;

import org.springframework.stereotype.Service;

@Service
public class HotelInfoBiz extends BaseBiz<HotelInfo, IHotelInfoDao> implements IHotelInfoBiz {
}
