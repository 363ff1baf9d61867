/*
 * Spring repository for reservation details that adds a bulk delete, keyed by the owning room
 * reservation, to the inherited BaseDao operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelReserveManageDetailsDao;
import com.zk.hotel.entity.HotelReserveManageDetails;

import org.springframework.stereotype.Repository;

@Repository
public class HotelReserveManageDetailsDao extends BaseDao<HotelReserveManageDetails> implements IHotelReserveManageDetailsDao {

	@Override
	public void deleteByRoomReserveId(Integer roomReserveId) {
		// The reservation id fills the template's placeholder, and excuteHql runs the delete. A
		// null id is written as the text null.
		excuteHql(String.format(SQLUtil.getHQL("hotel.hotelReserveManageDetailsDao.deleteByRoomReserveId"), roomReserveId));
	}

}
