/*
 * Repository for check-in registrations, adding a query for the largest card number read as an
 * integer.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelCheckinRegister;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelCheckinRegisterDao extends BaseDao<HotelCheckinRegister> implements IHotelCheckinRegisterDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getMaxLogicCardNo() {
		// Null and empty card numbers are filtered before the cast; the list holds one value, the
		// maximum, which is null when no row qualifies.
		return find("select max(cast(e.cardNo as integer)) from HotelCheckinRegister e where e.cardNo is not null and e.cardNo <> ''");
	}
}
