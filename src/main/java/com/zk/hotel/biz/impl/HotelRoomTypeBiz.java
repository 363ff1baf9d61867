package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.dao.IHotelRoomTypeDao;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class HotelRoomTypeBiz extends BaseBiz<HotelRoomType, IHotelRoomTypeDao> implements IHotelRoomTypeBiz {

	// Adds (enabled) or updates the form's fields; status changes only through enable and disable.
	@Override
	public void edit(HotelRoomType roomType) {
		if (roomType.getId() == null) {
			roomType.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
			save(roomType);
		} else {
			BeanUtils.copyProperties(roomType, get(roomType.getId()), "id", "status", "hotelRooms");
		}
	}

	@Override
	public void enable(String ids) {
		setStatus(ids, HotelConstUtil.GENERAL_STATUS_ABLED);
	}

	@Override
	public void disable(String ids) {
		setStatus(ids, HotelConstUtil.GENERAL_STATUS_DISABLED);
	}

	private void setStatus(String ids, Short status) {
		for (HotelRoomType type : dao.findIn("id", HotelCommonUtil.strToList(ids))) {
			type.setStatus(status);
		}
	}

	// Other types with the same name; empty means the name is free.
	@Override
	public List<HotelRoomType> getCheckTypeName(HotelRoomType roomType) {
		return dao.getByNameAndOtherId(roomType.getName(), roomType.getId());
	}

	// Rooms of these types; empty means the types can be deleted.
	@Override
	public List<HotelRoom> getCheckTypeUse(String ids) {
		return dao.getRoomsOfTypes(HotelCommonUtil.strToList(ids));
	}
}
