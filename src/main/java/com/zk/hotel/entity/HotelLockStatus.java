/*
 * Records one status period of a lock as a status code with a start and an end time, as a plain
 * serializable bean.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelLockStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * Holds the lock object itself, not its id.
	 */
	private HotelLock lock;
	private Short status;
	/**
	 * Either time may be null, and nothing checks that startTime comes before endTime.
	 */
	private Timestamp startTime;
	private Timestamp endTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelLock getLock() {
		return lock;
	}

	public void setLock(HotelLock lock) {
		this.lock = lock;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
}
