package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelTransaction;

/**
 * IHotelTransactionBiz
 * 
 */

public interface IHotelTransactionBiz extends IBaseBiz<HotelTransaction> {

	public java.util.List<com.zk.hotel.entity.HotelTransaction> getTranByLockId( java.lang.Integer lockId);
	
	public java.util.List<com.zk.hotel.entity.HotelTransaction> getTranByTimeAndCardNo( java.sql.Timestamp tranTime, java.lang.String phyCardNo);
	
	/**
	 * Two overloads share this name. They differ in arity, so a four-argument call always binds
	 * the second.
	 */
	public void saveTransaction(String lockMac, String  data,Integer radioDataLength);
	
	/**
	 * mode is a short and needs a cast when given an int literal.
	 */
	public void saveTransaction( String lockMac, java.util.Date date, String access, short mode);
}
