/*
 * Hibernate-backed area queries: codes listed highest first, duplicate-name checks, and deletion
 * of area-room links by native SQL on the join table. The three deletes turn their id strings into
 * lists with HotelCommonUtil.strToList and run no statement when that list is empty, so an in
 * clause never gets zero values.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.util.HotelCommonUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelAreaDao extends BaseDao<HotelArea> implements IHotelAreaDao {

	@Override
	public List<Integer> getAreaCodeList() {
		// Null codes are left out and the order is descending, so the first element is the largest
		// code in use.
		return getSession().createQuery("select e.code from HotelArea e where e.code is not null order by e.code desc", Integer.class).list();
	}

	@Override
	public List<HotelArea> getAreaByNameAndId(HotelArea entity) {
		// Without an id every area of that name counts as a clash; with one, the area of that id
		// is excluded so it never clashes with itself.
		if (entity.getId() == null) {
			return findBy("name", entity.getName());
		}
		return getSession().createQuery("from HotelArea e where e.name = :n and e.id <> :id", HotelArea.class)
				.setParameter("n", entity.getName()).setParameter("id", entity.getId()).list();
	}

	// The link rows live in hotel_area_room(area_id, room_id), the owning side of HotelArea.hotelRoomSet.
	@Override
	public void delAreaRoomByAreaIdAndRoomId(String areaId, String roomIds) {
		List<Integer> rooms = HotelCommonUtil.strToList(roomIds);
		if (!rooms.isEmpty()) {
			// areaId goes through trim and Integer.valueOf, so it must hold a decimal integer or a
			// NumberFormatException is thrown.
			getSession().createNativeQuery("delete from hotel_area_room where area_id = :a and room_id in (:r)")
					.setParameter("a", Integer.valueOf(areaId.trim())).setParameterList("r", rooms).executeUpdate();
		}
	}

	@Override
	public void delAreaRoomByAreaId(String areaIds) {
		delLinks("area_id", areaIds);
	}

	@Override
	public void delAreaRoomByRoomId(String roomIds) {
		delLinks("room_id", roomIds);
	}

	/**
	 * column is concatenated into the SQL text; its two callers pass only area_id or room_id,
	 * while the ids are bound as a parameter list.
	 */
	private void delLinks(String column, String ids) {
		List<Integer> list = HotelCommonUtil.strToList(ids);
		if (!list.isEmpty()) {
			getSession().createNativeQuery("delete from hotel_area_room where " + column + " in (:ids)").setParameterList("ids", list).executeUpdate();
		}
	}
}
