/*
 * HQL queries over room-status periods, each with a start time and an end time where a null end
 * means open-ended. Optional filters are appended to the query text only when their argument is
 * non-null, and the matching parameter is bound only then, since Hibernate throws when binding a
 * name the query lacks. Lookups taking a collection return a new empty list first when it is empty
 * instead of running an in clause with no values.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelRoomStatusDao;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class HotelRoomStatusDao extends BaseDao<HotelRoomStatus> implements IHotelRoomStatusDao {

	@Override
	public List<HotelRoomStatus> getInEffect(Integer roomId, Timestamp now) {
		// In effect means started at or before now and either unended or ending at or after now;
		// both bounds are inclusive, so a period ending exactly at now still counts.
		Query<HotelRoomStatus> q = getSession().createQuery("from HotelRoomStatus e where e.startTime <= :now and (e.endTime is null or e.endTime >= :now)"
				+ (roomId == null ? "" : " and e.room.id = :room") + " order by e.room.id, e.roomStatus, e.startTime", HotelRoomStatus.class).setParameter("now", now);
		// With a null roomId the same test covers every room, ordered by room, then status, then
		// start time.
		return roomId == null ? q.list() : q.setParameter("room", roomId).list();
	}

	@Override
	public List<HotelRoomStatus> getNotEnded(String path, Collection<Integer> ids, Short roomStatus, Timestamp now) {
		if (ids.isEmpty()) {
			return new ArrayList<HotelRoomStatus>();
		}
		// path is a property path spliced into the HQL; only the end time is compared with now, so
		// periods that have not started yet are returned as well.
		Query<HotelRoomStatus> q = getSession().createQuery("from HotelRoomStatus e where e." + path + " in (:ids) and (e.endTime is null or e.endTime >= :now)"
				+ (roomStatus == null ? "" : " and e.roomStatus = :st") + " order by e.startTime, e.roomStatus, e.id", HotelRoomStatus.class)
				.setParameterList("ids", ids).setParameter("now", now);
		return roomStatus == null ? q.list() : q.setParameter("st", roomStatus).list();
	}

	@Override
	public List<HotelRoomStatus> getCheckinEndingBetween(Timestamp from, Timestamp to) {
		// The window is half-open, from inclusive and to exclusive, and the status range between
		// ROOM_STATUS_PERS_CHECKIN and ROOM_STATUS_TEAM_DELAY is inclusive and follows those
		// constants' numeric order; open-ended periods never match because a null end fails both
		// comparisons.
		return getSession().createQuery("from HotelRoomStatus e where e.endTime >= :from and e.endTime < :to and e.roomStatus between :a and :b order by e.endTime, e.id",
				HotelRoomStatus.class).setParameter("from", from).setParameter("to", to)
				.setParameter("a", HotelConstUtil.ROOM_STATUS_PERS_CHECKIN).setParameter("b", HotelConstUtil.ROOM_STATUS_TEAM_DELAY).list();
	}

	@Override
	public List<HotelRoomStatus> getByRooms(Collection<Integer> roomIds, Short roomStatus) {
		if (roomIds.isEmpty()) {
			return new ArrayList<HotelRoomStatus>();
		}
		// No time condition applies here, so ended, current and future periods all come back, in
		// no stated order.
		Query<HotelRoomStatus> q = getSession().createQuery("from HotelRoomStatus e where e.room.id in (:ids)" + (roomStatus == null ? "" : " and e.roomStatus = :st"),
				HotelRoomStatus.class).setParameterList("ids", roomIds);
		return roomStatus == null ? q.list() : q.setParameter("st", roomStatus).list();
	}
}
