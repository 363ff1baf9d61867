/*
 * Declares room persistence on top of IBaseDao. It covers name duplicate checks for public doors
 * and rooms, room codes per floor or type, id-list and filtered lookups, room types in use, a
 * change-room order check, and renaming the rooms of a floor.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelRoom;

import java.util.List;

public interface IHotelRoomDao extends IBaseDao<HotelRoom>{

	public List<HotelRoom> getPublicDoorByNameAndId(HotelRoom entity);

	public List<Integer> getRoomCodeList(Integer floorId);

	public List<Integer> getPublicRoomCodeList(Integer typeId);

	public List<HotelRoom> getRoomByIdWithASC(String ids);

	public List<HotelRoom> getRoomByNameAndId(String name, String ids);

	/**
	 * The implementation passes condition and params to ExportUtil.packageHQL, which merges them
	 * into the indexed room query.
	 */
	public List<HotelRoom> getRoomByQueryCondition(String condition, List<String> params);

	public List<HotelRoom> getAllRoomById(String buildId, String floorId);

	public List<HotelRoom> getRoomByQueryParam(String build, String floor, String type, String name);

	public List<Integer> getRoomTypeFromRoom();

	public List<Integer> orderIdExistInSubOrder(Integer id);

	public void updateRoomName(String oldParticular, String newParticular, Integer floorId);

	public List<HotelRoom> getRoomByFloorId(Integer id);
}
