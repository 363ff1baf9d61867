/*
 * Describes one lock as a serializable bean: its own name and MAC, the room and device it is tied
 * to, a timestamp, a version string, two Boolean switches, four integer state values, and a set of
 * HotelTransaction objects. All access goes through plain getters and setters that store and
 * return references unchanged. The three-argument constructor fills only the room id, time and
 * transaction set, and the rest stays null until set.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * HotelLock entity.
 */

public class HotelLock implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private String lockName;
	private String lockMac;
	/**
	 * Boolean wrappers, so status and enable can each be true, false or null when never set.
	 */
	private Boolean status;
	private Boolean enable;
	private Integer id; //锁ID
	private Integer roomId; //房间ID
	private String roomName;//房间名称
	private Integer deviceId; //设备ID
	private String deviceName;//设备名称
	private String deviceMac;//设备mac
	private Timestamp lockTime;//时间
	private String version; //版本号
	/**
	 * Integer rather than Boolean, so each of these four state values can hold any int or null;
	 * this class puts no bound on them.
	 */
	private Integer backLocking;//反锁
	private Integer normalOpen;//门常开
	private Integer normalClose;//门常关
	private Integer lowVoltage;//低电量报警
	
	

	/**
	 * Starts as an empty HashSet of capacity 0, so a default-built lock returns a non-null set;
	 * the constructor and setter replace it with whatever set is passed, null included.
	 */
	private Set<HotelTransaction> hotelTransactions = new HashSet<HotelTransaction>(0);

	// Constructors

	/** default constructor */
	public HotelLock() {
	}

	/**
	 * Sets roomId, lockTime and the transaction set only; id, names, MACs, device fields, version,
	 * switches and state values stay null.
	 */
	public HotelLock(Integer roomId, Timestamp lockTime,
			Set<HotelTransaction> hotelTransactions) {
		this.roomId = roomId;
		this.lockTime = lockTime;
		this.hotelTransactions = hotelTransactions;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getRoomId() {
		return this.roomId;
	}

	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Timestamp getLockTime() {
		return this.lockTime;
	}

	public void setLockTime(Timestamp lockTime) {
		this.lockTime = lockTime;
	}

	/**
	 * Returns the stored set itself, so adding or removing elements changes this lock's
	 * collection.
	 */
	public Set<HotelTransaction> getHotelTransactions() {
		return this.hotelTransactions;
	}

	public void setHotelTransactions(Set<HotelTransaction> hotelTransactions) {
		this.hotelTransactions = hotelTransactions;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getLockMac() {
		return lockMac;
	}

	public void setLockMac(String lockMac) {
		this.lockMac = lockMac;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getBackLocking() {
		return backLocking;
	}

	public void setBackLocking(Integer backLocking) {
		this.backLocking = backLocking;
	}

	public Integer getNormalOpen() {
		return normalOpen;
	}

	public void setNormalOpen(Integer normalOpen) {
		this.normalOpen = normalOpen;
	}

	public Integer getNormalClose() {
		return normalClose;
	}

	public void setNormalClose(Integer normalClose) {
		this.normalClose = normalClose;
	}

	public Integer getLowVoltage() {
		return lowVoltage;
	}

	public void setLowVoltage(Integer lowVoltage) {
		this.lowVoltage = lowVoltage;
	}


}
