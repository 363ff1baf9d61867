/*
 * Spring repository for device commands that declares nothing of its own, so every operation is
 * the generic one inherited from BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelDevCmdDao;
import com.zk.hotel.entity.HotelDevCmd;

import org.springframework.stereotype.Repository;

@Repository
public class HotelDevCmdDao extends BaseDao<HotelDevCmd> implements IHotelDevCmdDao {

}
