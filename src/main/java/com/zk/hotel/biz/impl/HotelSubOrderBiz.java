package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelSubOrderDao;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HotelSubOrderBiz extends BaseBiz<HotelSubOrder, IHotelSubOrderDao> implements IHotelSubOrderBiz {

	// The room's open sub-order (not checked out), the latest if several; null if none.
	@Override
	public HotelSubOrder getValidSubOrderByRoomId(Integer roomId) {
		List<HotelSubOrder> list = dao.findBy(new String[] { "room.id", "checkoutType" }, new Object[] { roomId, HotelConstUtil.CHECKOUT_TYPE_ON }, "id", false);
		return list.isEmpty() ? null : list.get(0);
	}

	// The order's open sub-orders (not checked out), by id.
	@Override
	public List<HotelSubOrder> getSubOrderByOrderId(Integer orderId) {
		return dao.findBy(new String[] { "hotelOrder.id", "checkoutType" }, new Object[] { orderId, HotelConstUtil.CHECKOUT_TYPE_ON }, "id", true);
	}

	// Distinct ids of the orders with sub-orders in the comma-separated rooms.
	@Override
	public List<Object> getOrderIdByRoomId(String roomIds) {
		return dao.getOrderIdByRoomIds(HotelCommonUtil.strToList(roomIds));
	}

	@Override
	public void delSubOrdByRoomId(String roomIds) {
		delete(dao.findIn("room.id", HotelCommonUtil.strToList(roomIds)));
	}
}
