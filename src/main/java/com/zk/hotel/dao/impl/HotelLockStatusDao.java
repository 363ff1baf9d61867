/*
 * Spring repository for lock statuses that declares nothing of its own, so every operation is the
 * generic one inherited from BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelLockStatusDao;
import com.zk.hotel.entity.HotelLockStatus;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLockStatusDao extends BaseDao<HotelLockStatus> implements IHotelLockStatusDao {

}
