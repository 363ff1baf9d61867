/*
 * Spring repository for buildings. It fills named SQLUtil templates with String.format and hands
 * the resulting HQL to BaseDao's find, findEntity or excuteHql. Both duplicate checks follow one
 * pattern. They fill in the hotel id plus the name or code. When the entity already has an id,
 * they exclude that id, so a record being edited never matches itself.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelBuildingDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBuildingDao extends BaseDao<HotelBuilding> implements IHotelBuildingDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getBuildingCodeList() {
		return find(SQLUtil.getHQL("hotel.buildingDao.getBuildCode"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelBuilding> getBuildingByNameOrId(HotelBuilding entity) {
		// Single quotes are doubled, as HQL needs inside a quoted literal. A null name passes
		// through, and String.format writes it as the text null.
		String name = entity.getName() == null ? null : entity.getName().replace("'", "''");
		StringBuilder hql = new StringBuilder(String.format(SQLUtil.getHQL("hotel.buildingDao.checkBuildingName"), entity.getHotelId(), name));
		if (entity.getId() != null) {
			// Example: an entity with id 7 appends " AND id !=7", so only other buildings with the
			// same name are returned.
			hql.append(" AND id !=" + entity.getId());
		}
		return findEntity(hql.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelBuilding> getBuildingByCodeOrId(HotelBuilding entity) {
		// The code is formatted as given, without quote doubling.
		StringBuilder hql = new StringBuilder(String.format(SQLUtil.getHQL("hotel.buildingDao.checkBuildingCode"), entity.getHotelId(), entity.getCode()));
		if (entity.getId() != null) {
			hql.append(" AND id !=" + entity.getId());
		}
		return findEntity(hql.toString());
	}

	@Override
	public void updateBuildingStatusById(short status, String ids) {
		excuteHql(String.format(SQLUtil.getHQL("hotel.buildingDao.updateBuildingStatusById"), status, ids));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelBuilding> getEnableBuilding() {
		// The enabled-status constant fills the template's only placeholder, restricting the
		// result to enabled buildings.
		return findEntity(String.format(SQLUtil.getHQL("hotel.buildingDao.getEnableBuilding"), HotelConstUtil.GENERAL_STATUS_ABLED));
	}

}
