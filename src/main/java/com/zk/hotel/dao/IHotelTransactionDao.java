/*
 * DAO contract for lock transactions, found either by lock id or by exact unlock time together
 * with card number.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelTransaction;

import java.sql.Timestamp;
import java.util.List;

public interface IHotelTransactionDao extends IBaseDao<HotelTransaction> {

	public List<HotelTransaction> getTranByLockId(Integer lockId);

	public List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time, String cardNo);
}
