/*
 * Data-access contract for hotel areas: the generic base DAO plus area-code listing,
 * duplicate-name lookup and removal of area-to-room links.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelArea;

import java.util.List;

public interface IHotelAreaDao extends IBaseDao<HotelArea> {

	public List<Integer> getAreaCodeList();

	public List<HotelArea> getAreaByNameAndId(HotelArea entity);

	public void delAreaRoomByAreaIdAndRoomId(String areaId, String roomIds);

	public void delAreaRoomByAreaId(String areaIds);

	public void delAreaRoomByRoomId(String roomIds);
}
