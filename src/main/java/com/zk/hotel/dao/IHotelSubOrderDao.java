/*
 * DAO contract for sub-orders, adding a lookup of the distinct order ids holding given rooms.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.Collection;
import java.util.List;

public interface IHotelSubOrderDao extends IBaseDao<HotelSubOrder> {

	public List<Object> getOrderIdByRoomIds(Collection<Integer> roomIds);
}
