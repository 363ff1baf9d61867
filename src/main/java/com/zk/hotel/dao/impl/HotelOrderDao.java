/*
 * Repository for hotel orders; all behaviour is inherited from the generic BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelOrderDao;
import com.zk.hotel.entity.HotelOrder;

import org.springframework.stereotype.Repository;

@Repository
public class HotelOrderDao extends BaseDao<HotelOrder> implements IHotelOrderDao {
}
