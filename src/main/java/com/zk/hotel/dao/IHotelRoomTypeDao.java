/*
 * DAO contract for room types, adding a same-name lookup that can exclude one id and a fetch of
 * rooms by type.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.Collection;
import java.util.List;

public interface IHotelRoomTypeDao extends IBaseDao<HotelRoomType> {

	public List<HotelRoomType> getByNameAndOtherId(String name, Integer id);

	public List<HotelRoom> getRoomsOfTypes(Collection<Integer> ids);
}
