/*
 * Declares floor persistence on top of IBaseDao: floor codes per building, status changes and
 * deletion keyed by floor or building ids, name and code duplicate checks, and lookups of enabled
 * floors.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelFloor;

import java.util.List;

public interface IHotelFloorDao extends IBaseDao<HotelFloor>{

	public List<Integer> getFloorCodeList(Integer buildingId);

	public void updateFloorStatusById(short status, String ids);

	/**
	 * Takes building ids, not floor ids, so one call changes the status of floors through the
	 * buildings they belong to.
	 */
	public void updateFloorStatusByBuildingId(short status, String ids);

	public void deleteFloorByBuildingId(String ids);

	public List<HotelFloor> getFloorByNameAndId(HotelFloor entity);

	public List<HotelFloor> getFloorByCodeAndId(HotelFloor entity);

	public List<HotelFloor> getFloorListById(String ids);

	public List<HotelFloor> getEnableFloor();

	public List<HotelFloor> getEnableFloorByBuildingId(Integer id);
}
