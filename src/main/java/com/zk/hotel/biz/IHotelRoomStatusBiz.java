/*
 * Room-status queries by time and status, by checkout, by room, for reservations, and by building
 * or floor, plus two bulk deletes.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelRoomStatus;

import java.util.List;

public interface IHotelRoomStatusBiz extends IBaseBiz<HotelRoomStatus> {

	public List<HotelRoomStatus> getRoomStatusByTimeAndStatus();
	public List<HotelRoomStatus> getRoomStatusByCheckout();
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatus(Integer roomId);
	public List<HotelRoomStatus> getRoomStatusForReserve(Integer roomId);
	public List<HotelRoomStatus> getRoomStatusByRoomId(Integer roomId);
	/**
	 * Several room ids arrive in one String here and in the next delete.
	 */
	public void delRoomStatusByRoomIdAndStatus(String roomIds);
	public void delRoomStatusByRoomStatutAndRoomIds(Short roomStatus, String roomIds);
	/**
	 * Building and floor lookups take Integer arrays rather than a joined String.
	 */
	public List<HotelRoomStatus> getRoomStatusListByBuildingId(Integer[] buildingIds);
	public List<HotelRoomStatus> getRoomStatusListByFloorId(Integer[] floorIds);
}
