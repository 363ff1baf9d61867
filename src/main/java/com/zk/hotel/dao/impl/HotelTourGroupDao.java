/*
 * Spring repository for HotelTourGroup entities; it declares no members, so every operation comes
 * from BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelTourGroupDao;
import com.zk.hotel.entity.HotelTourGroup;

import org.springframework.stereotype.Repository;

@Repository
public class HotelTourGroupDao extends BaseDao<HotelTourGroup> implements IHotelTourGroupDao {
}
