/*
 * Sub-order service that finds a room's valid sub-order, lists an order's sub-orders, and maps or
 * deletes by a room-id string.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

public interface IHotelSubOrderBiz extends IBaseBiz<HotelSubOrder> {

	public HotelSubOrder getValidSubOrderByRoomId(Integer roomId);
	public List<HotelSubOrder> getSubOrderByOrderId(Integer orderId);
	public List<Object> getOrderIdByRoomId(String roomIds);
	public void delSubOrdByRoomId(String roomIds);
}
