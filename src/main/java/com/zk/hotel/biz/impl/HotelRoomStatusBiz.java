package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelRoomStatusDao;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Service;

// A row is in effect when its start is not after now and its end is null or not before now.
@Service
public class HotelRoomStatusBiz extends BaseBiz<HotelRoomStatus, IHotelRoomStatusDao> implements IHotelRoomStatusBiz {

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	// All rows in effect now, by room and status.
	@Override
	public List<HotelRoomStatus> getRoomStatusByTimeAndStatus() {
		return dao.getInEffect(null, now());
	}

	// Check-in and delay rows ending today.
	@Override
	public List<HotelRoomStatus> getRoomStatusByCheckout() {
		LocalDate d = LocalDate.now();
		return dao.getCheckinEndingBetween(Timestamp.valueOf(d.atStartOfDay()), Timestamp.valueOf(d.plusDays(1).atStartOfDay()));
	}

	// The room's rows in effect now, lowest status first (check-in before reserve before editing).
	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatus(Integer roomId) {
		return dao.getInEffect(roomId, now());
	}

	// The room's reservation rows not yet ended, earliest first (the one in effect now leads).
	@Override
	public List<HotelRoomStatus> getRoomStatusForReserve(Integer roomId) {
		return dao.getNotEnded("room.id", Arrays.asList(roomId), HotelConstUtil.ROOM_STATUS_RESERVE, now());
	}

	// The room's rows not yet ended: those in effect now first (lowest status first), then later ones by start.
	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomId(Integer roomId) {
		Timestamp now = now();
		List<HotelRoomStatus> list = dao.getNotEnded("room.id", Arrays.asList(roomId), null, now);
		list.sort(Comparator.comparingInt(s -> s.getRoomStatus() != null && !s.getStartTime().after(now) ? s.getRoomStatus() : Short.MAX_VALUE));
		return list;
	}

	// Deletes every status row of the comma-separated rooms.
	@Override
	public void delRoomStatusByRoomIdAndStatus(String roomIds) {
		delete(dao.getByRooms(HotelCommonUtil.strToList(roomIds), null));
	}

	@Override
	public void delRoomStatusByRoomStatutAndRoomIds(Short roomStatus, String roomIds) {
		delete(dao.getByRooms(HotelCommonUtil.strToList(roomIds), roomStatus));
	}

	// Rows not yet ended of rooms in these buildings; any means the buildings are in use.
	@Override
	public List<HotelRoomStatus> getRoomStatusListByBuildingId(Integer[] buildingIds) {
		return dao.getNotEnded("room.hotelFloor.hotelBuilding.id", Arrays.asList(buildingIds), null, now());
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusListByFloorId(Integer[] floorIds) {
		return dao.getNotEnded("room.hotelFloor.id", Arrays.asList(floorIds), null, now());
	}
}
