/*
 * Lock-transaction repository whose two lookups run through BaseDao.find with positional
 * parameters.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelTransactionDao;
import com.zk.hotel.entity.HotelTransaction;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelTransactionDao extends BaseDao<HotelTransaction> implements IHotelTransactionDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelTransaction> getTranByLockId(Integer lockId) {
		// Every transaction recorded against one lock, in no stated order.
		return find("from HotelTransaction e where e.hotelLock.id = ?", lockId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time, String cardNo) {
		// Both the unlock timestamp and the card number must match exactly, so this finds one
		// card's transactions at one instant.
		return find("from HotelTransaction e where e.unlockTime = ? and e.cardNo = ?", time, cardNo);
	}
}
