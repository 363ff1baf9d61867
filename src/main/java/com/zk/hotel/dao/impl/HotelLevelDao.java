/*
 * Repository for hotel levels; all behaviour is inherited from the generic BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelLevelDao;
import com.zk.hotel.entity.HotelLevel;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLevelDao extends BaseDao<HotelLevel> implements IHotelLevelDao {
}
