/*
 * Holds one registration row tying a person (name, certificate and pin) to a room, a sub-order and
 * one card, with the card's numbers, its type, operation and state codes, its access level ids and
 * its issue and end times. It is a plain serializable bean of getters and setters with no logic,
 * so it checks no value, range or pairing of fields.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelCheckinRegister implements Serializable {

	/**
	 * Java serialization compares this fixed value when it reads an instance back, so a changed
	 * field layout that keeps 1L is still accepted as the same class.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * Only the sub-order's id is kept, not a sub-order object, so reading this row never brings
	 * the sub-order with it and nothing checks that the id exists.
	 */
	private Integer subOrderId;
	/**
	 * A bare code whose values are defined outside this class; any Short, or null, is accepted.
	 */
	private Short registerType;
	private String name;
	private String lastName;
	private String certTypeCode;
	private String certNo;
	private String pin;
	private String roomName;
	private String cardNo;
	private String physCardNo;
	/**
	 * The card's type, operation and state are three independent Short codes, and setting one
	 * never changes the others.
	 */
	private Short cardType;
	private Short cardOpType;
	private Short cardState;
	private String cardInfo;
	/**
	 * Several level ids packed into one string rather than a collection, so splitting and merging
	 * them is left to the callers.
	 */
	private String levelIds;
	/**
	 * Both times are java.sql.Timestamp, and nothing checks that endTime falls after issueTime.
	 */
	private Timestamp issueTime;
	private Timestamp endTime;
	private String creator;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(Integer subOrderId) {
		this.subOrderId = subOrderId;
	}

	public Short getRegisterType() {
		return registerType;
	}

	public void setRegisterType(Short registerType) {
		this.registerType = registerType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPhysCardNo() {
		return physCardNo;
	}

	public void setPhysCardNo(String physCardNo) {
		this.physCardNo = physCardNo;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public Short getCardOpType() {
		return cardOpType;
	}

	public void setCardOpType(Short cardOpType) {
		this.cardOpType = cardOpType;
	}

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}

	public String getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getLevelIds() {
		return levelIds;
	}

	public void setLevelIds(String levelIds) {
		this.levelIds = levelIds;
	}

	public Timestamp getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Timestamp issueTime) {
		this.issueTime = issueTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
