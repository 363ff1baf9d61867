/*
 * Exposes device-command persistence through the generic operations inherited from IBaseDao alone.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelDevCmd;

public interface IHotelDevCmdDao extends IBaseDao<HotelDevCmd> {

}
