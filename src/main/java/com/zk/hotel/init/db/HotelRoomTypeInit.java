/*
 * Seeds the shared public room type, found by its localized name, when no room type with that name
 * exists.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.biz.impl.HotelRoomTypeBiz;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.util.HotelConstUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class HotelRoomTypeInit implements InitDBDataRunnable{

	private IHotelRoomTypeBiz hotelRoomTypeBiz = ApplicationContextUtil.getBean(HotelRoomTypeBiz.class);
	
	@Override
	public List<HotelRoomType> getInitDBData() {
		HotelRoomType initData = hotelRoomTypeBiz.findUniqueBy("name", PageUtil.i18n("${hotel_roomType_publicRoom}"));
		//判读公用区域房型是否存在
		if(Validator.isNull(initData)){
			List<HotelRoomType> roomTypeList = new ArrayList<HotelRoomType>();
			Short zero = 0;
			Double noPrice = 0.0;
			// Arguments follow the constructor's order: the localized name, a zero Short, the
			// enabled status constant, another zero Short and four zero Double prices.
			HotelRoomType initRoomType = new HotelRoomType(PageUtil.i18n("${hotel_roomType_publicRoom}"), zero,HotelConstUtil.GENERAL_STATUS_ABLED,zero, noPrice, noPrice, noPrice, noPrice);
			roomTypeList.add(initRoomType);
			return roomTypeList;
		}
		// Returns null, not an empty list, when the public room type already exists.
		return null;
	}

	@Override
	public int getInitOrder() {
		return 4003;
	}
	
}
