/*
 * Declares lock persistence on top of IBaseDao, adding a bulk status update by ids and a
 * status-total query returned as raw Object[] rows.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelLock;

import java.util.List;

public interface IHotelLockDao extends IBaseDao<HotelLock>{

	public void updateLockStatusById(short status, String ids);

	public List<Object[]> getLockStatusTotal();

}
