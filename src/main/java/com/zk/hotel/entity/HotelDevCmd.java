/*
 * Records one command addressed to a device by its mac string, with its content, a remark and the
 * time of the event, as a plain serializable bean without logic.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelDevCmd implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * The device is matched only by this text and not by a reference to a HotelDevice, so a mac
	 * written in another form matches nothing.
	 */
	private String mac;
	private String content;
	private String remark;
	private Timestamp eventTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}
}
