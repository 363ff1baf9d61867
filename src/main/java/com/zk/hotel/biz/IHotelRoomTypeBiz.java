/*
 * Room types can be edited, enabled or disabled by an id string, checked for a name clash, and
 * checked for rooms still using them.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.List;

public interface IHotelRoomTypeBiz extends IBaseBiz<HotelRoomType> {

	public void edit(HotelRoomType roomType);
	public void enable(String ids);
	public void disable(String ids);
	public List<HotelRoomType> getCheckTypeName(HotelRoomType roomType);
	public List<HotelRoom> getCheckTypeUse(String ids);
}
