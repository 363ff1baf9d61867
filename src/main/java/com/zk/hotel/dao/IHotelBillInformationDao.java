/*
 * Declares bill-information persistence on top of IBaseDao, adding one lookup of bills by an
 * id-list string.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelBillInformation;

import java.util.List;

public interface IHotelBillInformationDao extends IBaseDao<HotelBillInformation> {
	public List<HotelBillInformation> findByIds(String ids);

}
