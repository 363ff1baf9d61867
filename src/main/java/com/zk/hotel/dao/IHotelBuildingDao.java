/*
 * Declares building persistence on top of IBaseDao: listing building codes, duplicate checks by
 * name or by code, a bulk status change by ids, and a lookup of enabled buildings.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelBuilding;

import java.util.List;

public interface IHotelBuildingDao extends IBaseDao<HotelBuilding>{

	public List<Integer> getBuildingCodeList();

	public List<HotelBuilding> getBuildingByNameOrId(HotelBuilding entity);

	public List<HotelBuilding> getBuildingByCodeOrId(HotelBuilding entity);

	public void updateBuildingStatusById(short status, String ids);

	public List<HotelBuilding> getEnableBuilding();
}
