/*
 * Exposes lock-status persistence through the generic operations inherited from IBaseDao alone.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelLockStatus;

public interface IHotelLockStatusDao extends IBaseDao<HotelLockStatus> {

}
