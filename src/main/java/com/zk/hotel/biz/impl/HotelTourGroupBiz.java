/*
 * Spring service for tour-group records; it declares no members and relies wholly on BaseBiz bound
 * to IHotelTourGroupDao.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.dao.IHotelTourGroupDao;
import com.zk.hotel.entity.HotelTourGroup;

import org.springframework.stereotype.Service;

@Service
public class HotelTourGroupBiz extends BaseBiz<HotelTourGroup, IHotelTourGroupDao> implements IHotelTourGroupBiz {
}
