/*
 * Declares area operations over the generic HotelArea base: edit and delete, adding and removing
 * rooms, name and code lookups, listing an area's rooms, and a command call with no arguments.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelArea;

/**
 * IHotelAreaBiz
 * 
 */

public interface IHotelAreaBiz extends IBaseBiz<HotelArea> {

	public void edit(HotelArea HotelArea);
	
	public void delete(String ids);
	
	public void saveRoomToArea( HotelArea HotelArea, String ids);

	public void delRoomInArea( String areaId, String roomIds);

	public java.util.List<com.zk.hotel.entity.HotelArea> getCheckAreaName(
			HotelArea hotelArea);
	
	public java.util.List<com.zk.hotel.bean.HotelRoomBean> getRoomList( String hotelAreaId);

	public void delAreaRoomByRoomId( String roomIds );

	public HotelArea getAreaNameByCode(int areaCode);
	public void sendCmdForSetLouckGroup();
	
}
