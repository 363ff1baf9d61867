/*
 * Service for bill information records; findByIds passes the ids string straight to the DAO, which
 * performs the lookup.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.dao.IHotelBillInformationDao;
import com.zk.hotel.entity.HotelBillInformation;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HotelBillInformationBiz extends BaseBiz<HotelBillInformation, IHotelBillInformationDao> implements IHotelBillInformationBiz {

	@Override
	public List<HotelBillInformation> findByIds(String ids) {
		return dao.findByIds(ids);
	}
}
