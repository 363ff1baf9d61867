/*
 * Carries one row of an issued-card report as a serializable holder: card owner and name,
 * certificate type and number, card type, state, logical and physical numbers, room, issue time
 * and issuer, and a validity period. Every field starts null, and each setter only stores its
 * argument.
 */
package com.zk.hotel.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelIssueReportBean implements Serializable{

	/**
	 * Kept fixed at 1L, so Java serialization treats forms written before and after a change to
	 * the fields as the same class version.
	 */
	private static final long serialVersionUID = 1L;	
	// Fields
	
	private Integer id;
	
	private String cardOwner;//卡主
	private String lastName;//英文名
	private String credType;//证件类型   
	private String cretypeNo;//证件号
	private String cardType;//卡类型
	/**
	 * The validity period is held twice, as Timestamps here and as Strings below. No setter
	 * derives one pair from the other, so callers must fill and read whichever pair they need.
	 */
	private Timestamp fromValidTime;//开始时间
	private Timestamp toValidTime;//结束时间
	private String fromValidDate;//开始时间
	private String toValidDate;//结束时间
	private String cardState;//卡状态
	private String cardNumber;//卡号
	private String physCardNo;//物理卡号
	private String roomName;//门房号
	/**
	 * Issue time is a String, unlike the Timestamp validity fields, so any formatting is up to the
	 * code that sets it.
	 */
	private String issTime;//制卡时间
	private String issuer;//制卡人

	/**
	 * The id is a boxed Integer, so an unset id reads back as null rather than zero.
	 */
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

public String getCardOwner() {
	return cardOwner;
}

public void setCardOwner(String cardOwner) {
	this.cardOwner = cardOwner;
}

public String getLastName() {
	return lastName;
}

public void setLastName(String lastName) {
	this.lastName = lastName;
}

public String getCredType() {
	return credType;
}

public void setCredType(String credType) {
	this.credType = credType;
}

public String getCretypeNo() {
	return cretypeNo;
}

public void setCretypeNo(String cretypeNo) {
	this.cretypeNo = cretypeNo;
}

public String getCardType() {
	return cardType;
}

public void setCardType(String cardType) {
	this.cardType = cardType;
}

public Timestamp getFromValidTime() {
	return fromValidTime;
}

public void setFromValidTime(Timestamp fromValidTime) {
	this.fromValidTime = fromValidTime;
}

public Timestamp getToValidTime() {
	return toValidTime;
}

public void setToValidTime(Timestamp toValidTime) {
	this.toValidTime = toValidTime;
}

public String getCardState() {
	return cardState;
}

public void setCardState(String cardState) {
	this.cardState = cardState;
}

public String getCardNumber() {
	return cardNumber;
}

public void setCardNumber(String cardNumber) {
	this.cardNumber = cardNumber;
}



public String getIssTime() {
	return issTime;
}

public void setIssTime(String issTime) {
	this.issTime = issTime;
}



public String getIssuer() {
	return issuer;
}

public void setIssuer(String issuer) {
	this.issuer = issuer;
}

public String getFromValidDate() {
	return fromValidDate;
}

public void setFromValidDate(String fromValidDate) {
	this.fromValidDate = fromValidDate;
}

public String getToValidDate() {
	return toValidDate;
}

public void setToValidDate(String toValidDate) {
	this.toValidDate = toValidDate;
}

public String getPhysCardNo() {
	return physCardNo;
}

public void setPhysCardNo(String physCardNo) {
	this.physCardNo = physCardNo;
}

public String getRoomName() {
	return roomName;
}

public void setRoomName(String roomName) {
	this.roomName = roomName;
}




}
