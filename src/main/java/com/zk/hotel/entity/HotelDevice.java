/*
 * Describes one device by its name and mac, whether it is enabled and when it was last active, as
 * a plain serializable bean.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.util.Date;

public class HotelDevice implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String deviceName;
	private String mac;
	/**
	 * A boxed Boolean, so it can be null as well as true or false, and unboxing a null value in a
	 * condition throws NullPointerException.
	 */
	private Boolean enable;
	/**
	 * Held as java.util.Date, whereas the other entities here use Timestamp.
	 */
	private Date lastActivityTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	public Date getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(Date lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}
}
