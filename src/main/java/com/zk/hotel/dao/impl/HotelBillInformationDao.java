/*
 * Spring repository that loads bill records by inserting the caller's id list into a named HQL
 * template. Everything else comes from BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelBillInformationDao;
import com.zk.hotel.entity.HotelBillInformation;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBillInformationDao extends BaseDao<HotelBillInformation> implements IHotelBillInformationDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelBillInformation> findByIds(String ids) {
		// The ids text is inserted verbatim by String.format, so the caller must already supply it
		// in the shape the template expects.
		return findEntity(String.format(SQLUtil.getHQL("hotel.rotelBillInformationDao.getHotelBillInformationList"), ids));
	}

}
