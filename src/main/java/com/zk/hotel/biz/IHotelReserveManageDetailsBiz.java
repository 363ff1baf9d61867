/*
 * Adds one operation to the generic base, which deletes detail records by a boxed Integer
 * room-reserve id.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelReserveManageDetails;

/**
 * IHotelReserveManageDetailsBiz
 * 
 */

public interface IHotelReserveManageDetailsBiz extends IBaseBiz<HotelReserveManageDetails> {

	public void deleteByRoomReserveId(Integer roomReserveId);
	
}
