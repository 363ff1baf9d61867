/*
 * Keeps one timed status row per lock and clears it when it is removed or its end time passes.
 * Codes 4 and 5 go with the lock's normalOpen and normalClose fields; other codes only remove the
 * row. Removal through deleteByLockAndStatus nulls the lock field, while expiry in checkStatusTime
 * sets it to 0, and both merge the lock through hotelLockBiz before deleting the row.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelLockStatusBiz;
import com.zk.hotel.dao.IHotelLockStatusDao;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelLockStatus;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * HotelLockStatusBiz
 * 类描述：锁状态信息表业务实现类
 */
@Service
public class HotelLockStatusBiz extends BaseBiz<HotelLockStatus, IHotelLockStatusDao> implements IHotelLockStatusBiz {

	@Autowired
	private IHotelLockBiz hotelLockBiz; //锁

	/**
	 * 方法描述：更新锁状态
	 * 参数：@param lock
	 * 参数：@param status
	 * 参数：@param startTime
	 * 参数：@param endTime
	 */
	@Override
	public void updateLockStatus(HotelLock lock, Short status, Date startTime, Date endTime) {
		// Each lock keeps at most one status row, so the old one is deleted before the new one is
		// saved.
		HotelLockStatus lockStatus = dao.findUniqueBy("lock",lock);
		if(lockStatus!=null){
			dao.delete(lockStatus);
		}
		HotelLockStatus newLockStatus = new HotelLockStatus();
		newLockStatus.setLock(lock);
		newLockStatus.setStatus(status);
		// A null start time means now; a null end time is stored as null.
		newLockStatus.setStartTime(new Timestamp((startTime == null ? new Date() : startTime).getTime()));
		newLockStatus.setEndTime(endTime == null ? null : new Timestamp(endTime.getTime()));
		dao.merge(newLockStatus);
	}

	/**
	 * 方法描述：更新锁状态和锁状态表
	 * 参数：@param lock,status
 	 */
	@Override
	public void deleteByLockAndStatus(HotelLock lock, Short status) {
		// The row must match both lock and status, so a request for a different status leaves the
		// lock unchanged.
		HotelLockStatus lockStatus = dao.findUniqueByProperties(new String[]{"lock", "status"}, new Object[]{lock, status});
		if(lockStatus!=null){
			if(status == 4){//常开
				lock.setNormalOpen(null);
			}else if(status == 5){//常闭
				lock.setNormalClose(null);
			}
			hotelLockBiz.merge(lock);
			dao.delete(lockStatus);
		}
	}

	/**
	 * 方法描述：检查状态是否已到结束时间
	 */
	public void checkStatusTime() {
		List<HotelLockStatus> statusList = dao.getAll();
		for(HotelLockStatus lockStatus : statusList){
			// A row whose end time equals the current millisecond already counts as expired.
			if(lockStatus.getEndTime().getTime() <= System.currentTimeMillis()){
				HotelLock lock = lockStatus.getLock();
				if(lockStatus.getStatus() == 4){//4常开
					lock.setNormalOpen(0);
				}else if(lockStatus.getStatus() == 5){ //5常闭
					lock.setNormalClose(0);
				}
				// The lock is merged before its status row is deleted.
				hotelLockBiz.merge(lock);
				dao.delete(lockStatus);
			}
		}
	}
}
