/*
 * DAO contract for room-status periods: those in effect at a moment, those not yet ended, those
 * ending in a time window, and those of given rooms.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelRoomStatus;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

public interface IHotelRoomStatusDao extends IBaseDao<HotelRoomStatus> {

	public List<HotelRoomStatus> getInEffect(Integer roomId, Timestamp now);

	public List<HotelRoomStatus> getNotEnded(String path, Collection<Integer> ids, Short roomStatus, Timestamp now);

	public List<HotelRoomStatus> getCheckinEndingBetween(Timestamp from, Timestamp to);

	public List<HotelRoomStatus> getByRooms(Collection<Integer> roomIds, Short roomStatus);
}
