/*
 * Spring repository for floors. Each method fills a named SQLUtil template with String.format and
 * passes the HQL to BaseDao's find, findEntity or excuteHql. Status changes and deletion take
 * comma-joined id strings, keyed either by floor or by building. The name and code duplicate
 * checks scope the match to the floor's building and exclude the floor's own id when editing.
 * Enabled lookups pass HotelConstUtil.GENERAL_STATUS_ABLED as the status filter.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelFloorDao;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelFloorDao extends BaseDao<HotelFloor> implements IHotelFloorDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getFloorCodeList(Integer buildingId) {
		// The building id fills the template; a null id is written as the text null.
		return find(String.format(SQLUtil.getHQL("hotel.floorDao.getFloorCode"), buildingId));
	}

	@Override
	public void updateFloorStatusById(short status, String ids) {
		excuteHql(String.format(SQLUtil.getHQL("hotel.floorDao.updateFloorStatus"), status, ids));
	}

	@Override
	public void updateFloorStatusByBuildingId(short status, String ids) {
		// The ids here are building ids, so one call reaches floors through the buildings they
		// belong to.
		excuteHql(String.format(SQLUtil.getHQL("hotel.floorDao.updateFloorByBuildingId"), status, ids));
	}

	@Override
	public void deleteFloorByBuildingId(String ids) {
		// Removes floors by building id rather than floor id.
		excuteHql(String.format(SQLUtil.getHQL("hotel.floorDao.deleteFloorByBuildId"), ids));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelFloor> getFloorByNameAndId(HotelFloor entity) {
		// Single quotes are doubled for the HQL literal. A null name stays null and formats as the
		// text null.
		String name = entity.getName() == null ? null : entity.getName().replace("'", "''");
		// The floor must carry its HotelBuilding. Otherwise getHotelBuilding().getId() throws
		// NullPointerException before any query runs.
		StringBuilder hql = new StringBuilder(String.format(SQLUtil.getHQL("hotel.floorDao.getFloorByIdName"), entity.getHotelBuilding().getId(), name));
		if (entity.getId() != null) {
			// Example: floor id 12 appends " AND id !=12", so an edited floor does not count as
			// its own duplicate.
			hql.append(" AND id !=" + entity.getId());
		}
		return findEntity(hql.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelFloor> getFloorByCodeAndId(HotelFloor entity) {
		// Like the name check, this requires a building on the entity. The code is inserted
		// without quote doubling.
		StringBuilder hql = new StringBuilder(String.format(SQLUtil.getHQL("hotel.floorDao.getFloorByIdCode"), entity.getHotelBuilding().getId(), entity.getCode()));
		if (entity.getId() != null) {
			hql.append(" AND id !=" + entity.getId());
		}
		return findEntity(hql.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelFloor> getFloorListById(String ids) {
		// The ids string is inserted verbatim into the template.
		return findEntity(String.format(SQLUtil.getHQL("hotel.floorDao.getBuildCount"), ids));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelFloor> getEnableFloor() {
		return findEntity(String.format(SQLUtil.getHQL("hotel.floorDao.getEnablefloor"), HotelConstUtil.GENERAL_STATUS_ABLED));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelFloor> getEnableFloorByBuildingId(Integer id) {
		// The arguments go in template order: the building id first, then the enabled-status
		// constant.
		return findEntity(String.format(SQLUtil.getHQL("hotel.floorDao.getEnableFloorByBuildingId"), id, HotelConstUtil.GENERAL_STATUS_ABLED));
	}

}
