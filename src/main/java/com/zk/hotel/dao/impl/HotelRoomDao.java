/*
 * Spring repository for rooms. It builds HQL by filling named SQLUtil templates with
 * String.format, or by appending filter clauses onto a template, then hands the text to BaseDao.
 * Free-text values are escaped with quoteLiteral, or with the same quote doubling inline, before
 * they go into quoted literals. Several queries add fixed filters from HotelConstUtil: the enabled
 * status or the common room category. Id lists are passed as comma-joined strings and inserted
 * verbatim.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelRoomDao;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelRoomDao extends BaseDao<HotelRoom> implements IHotelRoomDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getPublicDoorByNameAndId(HotelRoom entity) {
		// The template takes the building id reached through the room's floor, then the floor id,
		// then the escaped name. The room therefore needs a floor, and that floor needs a
		// building; otherwise a NullPointerException is thrown.
		StringBuilder hql = new StringBuilder(String.format(SQLUtil.getHQL("hotel.roomDao.getPublicDoorByIdName"), entity.getHotelFloor().getHotelBuilding().getId(), entity.getHotelFloor().getId(), quoteLiteral(entity.getName())));
		if (entity.getId() != null) {
			// Example: room id 30 appends " AND id !=30", so an edited public door does not match
			// itself.
			hql.append(" AND id !=" + entity.getId());
		}
		// Writes the built HQL to standard output on every call.
		System.out.println(hql);
		return findEntity(hql.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getRoomCodeList(Integer floorId) {
		return find(String.format(SQLUtil.getHQL("hotel.roomDao.getRoomCode"), floorId));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getPublicRoomCodeList(Integer typeId) {
		return find(String.format(SQLUtil.getHQL("hotel.roomDao.getPubRoomCode"), typeId));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getRoomByIdWithASC(String ids) {
		return findEntity(String.format(SQLUtil.getHQL("hotel.roomDao.getHotelRoomList"), ids));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getRoomByNameAndId(String name, String ids) {
		// Only the name goes into the template; the id exclusion is appended afterwards.
		StringBuilder hql = new StringBuilder(String.format(SQLUtil.getHQL("hotel.roomDao.getRoom"), quoteLiteral(name)));
		if (ids != null && !"".equals(ids)) {
			// Example: ids "4,9" appends " and id not in (4,9)". A null or empty ids string skips
			// the exclusion entirely.
			hql.append(" and id not in (" + ids + ")" );
		}
		return findEntity(hql.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getRoomByQueryCondition(String queryConditions, List<String> params) {
		// ExportUtil.packageHQL merges the caller's conditions and params into the indexed room
		// template; this method only runs the result.
		String hql = ExportUtil.packageHQL(queryConditions, params, SQLUtil.getHQL("hotel.roomDao.getRoomInfoWithIndex"));
		return findEntity(hql);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getAllRoomById(String buildId, String floorId) {
		StringBuffer hql = new StringBuffer();
		hql.append(SQLUtil.getHQL("hotel.roomDao.getAllRoomById"));
		if (buildId != null && !buildId.equals("")) {
			// Integer.valueOf on the trimmed text parses each filter to a number. Example: " 3 "
			// appends " and f.hotelBuilding.id=3". Non-numeric text throws NumberFormatException
			// instead of reaching the query.
			hql.append(" and f.hotelBuilding.id=" + Integer.valueOf(buildId.trim()));
		}
		if (floorId != null && !floorId.equals("")) {
			hql.append(" and f.id=" + Integer.valueOf(floorId.trim()));
		}
		// The common-category filter is always appended, so rooms of other categories never appear
		// here even with no building or floor given.
		hql.append(" and category=" + HotelConstUtil.ROOM_CATEGORY_COMMON);
		return findEntity(hql.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getRoomByQueryParam(String building, String floor, String roomType, String roomName) {
		// Both template placeholders receive the enabled-status constant.
		StringBuffer hqlStrBuf = new StringBuffer(String.format(SQLUtil.getHQL("hotel.roomDao.getAllRoomForGridByParam"), HotelConstUtil.GENERAL_STATUS_ABLED,
				HotelConstUtil.GENERAL_STATUS_ABLED));
		// quotes are doubled so values stay inside the HQL string literals
		if (building != null && !"".equals(building)) {
			hqlStrBuf.append(" and hr.hotelFloor.hotelBuilding.name='" + building.replace("'", "''") + "'");
		}
		if (floor != null && !"".equals(floor)) {
			hqlStrBuf.append(" and hr.hotelFloor.name='" + floor.replace("'", "''") + "'");
		}
		// A roomType of "-1", like null or empty, adds no type filter.
		if (roomType != null && !"-1".equals(roomType) && !"".equals(roomType)) {
			hqlStrBuf.append(" and hr.hotelRoomType.name='" + roomType.replace("'", "''") + "'");
		}
		if (roomName != null && !"".equals(roomName)) {// 房间名不为空时
			// The room name is a substring match: "10" matches "101" and "210". The building,
			// floor and type filters above need exact matches.
			hqlStrBuf.append(" and hr.name like '%" + roomName.replace("'", "''") + "%'");
		}
		// The order clause has to come last, after every optional filter has been appended.
		hqlStrBuf.append(" order by hr.id asc");
		return findEntity(hqlStrBuf.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getRoomTypeFromRoom() {
		return find(SQLUtil.getHQL("hotel.roomDao.getRoomTypeForInUse"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> orderIdExistInSubOrder(Integer orderId) {
		// The order id fills the template. The returned list of integers can be checked for
		// emptiness by the caller.
		return find(String.format(SQLUtil.getHQL("hotel.hotelRoomDao.isOrderOfChangeRoom"), orderId));
	}

	@Override
	public void updateRoomName(String oldParticular, String newParticular, Integer floorId) {
		// The template receives the escaped old text, the escaped new text twice, then the floor
		// id. The result runs through excuteSQL as native SQL.
		excuteSQL(String.format(SQLUtil.getHQL("hotel.roomDao.updateRoomName"), quoteLiteral(oldParticular), quoteLiteral(newParticular), quoteLiteral(newParticular), floorId));
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted literal: O'Neil becomes O''Neil.
	 * Null passes through unchanged.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoom> getRoomByFloorId(Integer id) {
		// The floor id fills the template. A null id is written as the text null.
		return findEntity(String.format(SQLUtil.getHQL("hotel.roomDao.getRoomByFloorId"), id));
	}

}
