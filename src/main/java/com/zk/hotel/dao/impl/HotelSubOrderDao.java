/*
 * Sub-order repository adding one query that maps rooms to the orders holding them.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelSubOrderDao;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelSubOrderDao extends BaseDao<HotelSubOrder> implements IHotelSubOrderDao {

	@Override
	public List<Object> getOrderIdByRoomIds(Collection<Integer> roomIds) {
		if (roomIds.isEmpty()) {
			return new ArrayList<Object>();
		}
		// distinct folds an order holding several of the rooms into one id; no checkout state is
		// tested, so closed sub-orders count too, and elements are typed Object.
		return getSession().createQuery("select distinct e.hotelOrder.id from HotelSubOrder e where e.room.id in (:ids)", Object.class)
				.setParameterList("ids", roomIds).list();
	}
}
