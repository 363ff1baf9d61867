/*
 * Repository for hotel info; all behaviour is inherited from BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelInfoDao;
import com.zk.hotel.entity.HotelInfo;

import org.springframework.stereotype.Repository;

@Repository
public class HotelInfoDao extends BaseDao<HotelInfo> implements IHotelInfoDao {
}
