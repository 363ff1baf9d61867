/*
 * Spring repository for locks. It runs a bulk status update through a named HQL template and a
 * status-total report through native SQL.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelLockDao;
import com.zk.hotel.entity.HotelLock;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLockDao extends BaseDao<HotelLock> implements IHotelLockDao {

	@Override
	public void updateLockStatusById(short status, String ids) {
		// Status and ids fill the template in that order. The ids text goes in verbatim.
		excuteHql(String.format(SQLUtil.getHQL("hotel.lockDao.updateLockState"), status, ids));
	}

	@Override
	public List<Object[]> getLockStatusTotal() {
		// Uses getSQL and findBySQL, so this is native SQL. Each row comes back as an untyped
		// Object[] whose columns follow the SQL's select list.
		return findBySQL(SQLUtil.getSQL("hotel.lockStatusDao.getLockStatusTotal"));
	}
	
}
