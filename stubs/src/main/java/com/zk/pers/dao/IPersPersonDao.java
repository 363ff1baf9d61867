// Stand-in for the platform's personnel DAO interface (com.zk.pers.dao.IPersPersonDao): only what the hotel module needs.
package com.zk.pers.dao;

import java.util.List;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersPerson;

public interface IPersPersonDao extends IBaseDao<PersPerson> {

	public List<PersPerson> getHotelPersonByPinAndName(String pin, String name, int page, int rows);
}
