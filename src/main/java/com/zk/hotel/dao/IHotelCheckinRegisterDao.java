/*
 * DAO contract for check-in registrations, adding a lookup of the highest numeric card number.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelCheckinRegister;

import java.util.List;

public interface IHotelCheckinRegisterDao extends IBaseDao<HotelCheckinRegister> {

	public List<Integer> getMaxLogicCardNo();
}
