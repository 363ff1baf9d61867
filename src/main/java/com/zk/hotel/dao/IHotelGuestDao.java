/*
 * Declares guest persistence on top of IBaseDao, with a name search capped in size and a paged
 * search by name or certificate number.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelGuest;

import java.util.List;

public interface IHotelGuestDao extends IBaseDao<HotelGuest> {

	public List<HotelGuest> findLikeByName(String name);

	public List<HotelGuest> getHotelPersonByNameAndCertNo(String name, String certNo, int pageNo, int pageSize);
}
