/*
 * Adds one lookup to the generic HotelBillInformation base, which fetches bill records from a
 * single String of ids.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelBillInformation;

/**
 * IHotelBillInformationBiz
 * 
 */

public interface IHotelBillInformationBiz extends IBaseBiz<HotelBillInformation> {

	public java.util.List<com.zk.hotel.entity.HotelBillInformation> findByIds(String ids);
	
	
}
