/*
 * Serializable bean for one open-lock report entry. It holds the room, lock and card number plus
 * the unlock time and unlock mode as text, and a start and end Timestamp. IHotelReportBiz takes it
 * as the filter for open-lock queries and returns lists of it as result rows.
 */
package com.zk.hotel.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelOpenLockReportBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String roomName;
	private String lockName;
	private String cardNo;
	/**
	 * The unlock time is plain text, so this bean applies no format or range check to it.
	 */
	private String unlockTime;
	private String unlockMode;
	/**
	 * These two Timestamps are the only typed times in the bean, and either may be null when
	 * unset.
	 */
	private Timestamp timeLockStart;
	private Timestamp timeLockEnd;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(String unlockTime) {
		this.unlockTime = unlockTime;
	}

	public String getUnlockMode() {
		return unlockMode;
	}

	public void setUnlockMode(String unlockMode) {
		this.unlockMode = unlockMode;
	}

	public Timestamp getTimeLockStart() {
		return timeLockStart;
	}

	public void setTimeLockStart(Timestamp timeLockStart) {
		this.timeLockStart = timeLockStart;
	}

	public Timestamp getTimeLockEnd() {
		return timeLockEnd;
	}

	public void setTimeLockEnd(Timestamp timeLockEnd) {
		this.timeLockEnd = timeLockEnd;
	}
}
