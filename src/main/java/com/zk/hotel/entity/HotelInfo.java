/*
 * Holds one hotel's configuration as a serializable bean: contact details, booking and stay
 * limits, default check-in and check-out times, reminder switches, tax and extra-charge settings,
 * a region text and a management password. Every value is a nullable wrapper or reference that is
 * read and written through a plain getter and setter, with no validation or conversion, so null
 * means the value was never set. The no-argument constructor leaves every field null, and the long
 * constructor fills only a subset. Fields it skips, including id, must be set through their
 * setters.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * HotelInfo entity.
 */

public class HotelInfo implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setId is called, because neither constructor assigns it.
	 */
	private Integer id;//酒店编号
	private String name;//酒店名称
    private String website;//官方网站
    private String code;//系统编码
    private String officePhone;//前台办公电话
    private String officeAddress;//酒店地址
    private String faxNumber;//传真号码
    private String zipCode;//邮政编码
    private String mail;//邮箱地址
    /**
     * Boxed Short, so it may be null and cannot hold more than 32767; a limit such as 30 fits with
     * room to spare.
     */
    private Short stayDays;//最长入住天数 
    private Short advanceBookDays;//最长预付天数
    private Short hourRoomMinTime;//钟点房最少小时
    /**
     * java.sql.Time keeps a time of day with no date, so a stay's actual date has to come from
     * elsewhere; the long constructor leaves this null while setting checkoutTime.
     */
    private Time checkinTime;//默认入住时间
    private Time checkoutTime;//默认退房时间
    /**
     * Typed as java.sql.Time rather than as a number, so readers get a time-of-day value and not a
     * count; the same holds for secondDelayTime.
     */
    private Time firstDelayTime;//退房第一档延迟小时数
    private Time secondDelayTime;//退房第二档延迟小时数
    /**
     * Boolean wrapper with three states, true, false or null when unset; unboxing a null in a
     * condition throws NullPointerException.
     */
    private Boolean isBookRemind;//是否开启预定提醒
    private Boolean isCheckoutRemind;//是否开启按时退房提醒
    private Short cleanTimeLimit;//退房隔夜最长不清时间（小时）
    /**
     * Boolean, so only two modes plus null can be stored here.
     */
    private Boolean hotelLevel;//系统运行标准 单店/连锁
    private String taxName;//税名称
    /**
     * Whole Short with no fractional part; how it is scaled into a rate is left to the code that
     * reads it, and the same holds for otherChargesRate.
     */
    private Short taxRate;//税率
    private String otherChargesName;//其他费用名称
    private Short otherChargesRate;//其他费用比例
    private String currencySymbol;//货币符号
    private String oneSection;//所属大区
    private String systemPassword;//管理密码

    /**
     * Leaves every field null so the object can be built empty and filled through the setters.
     */
    public HotelInfo() {
    }
    
    /**
     * Copies thirteen of its arguments into the matching fields; checkinTime, faxNumber, zipCode,
     * mail, both delay times, the tax, charge, currency and region fields, systemPassword and id
     * stay null.
     */
    public HotelInfo(String name,String website,String code,String officePhone,String officeAddress,Short stayDays,Short advanceBookDays,Short hourRoomMinTime,Time checkoutTime,Boolean isBookRemind,Boolean isCheckoutRemind,Short cleanTimeLimit,Boolean hotelLevel,Timestamp createTime,String creator,String remark){
    	this.name=name;
    	this.website=website;
    	this.code=code;
    	this.officePhone=officePhone;
    	this.officeAddress=officeAddress;
    	this.stayDays=stayDays;
    	this.advanceBookDays=advanceBookDays;
    	this.hourRoomMinTime=hourRoomMinTime;
    	this.checkoutTime=checkoutTime;
    	this.isBookRemind=isBookRemind;
    	this.isCheckoutRemind=isCheckoutRemind;
    	this.cleanTimeLimit=cleanTimeLimit;
    	this.hotelLevel=hotelLevel;
    }

	public Integer getId() {
		return this.id;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public Short getStayDays() {
		return stayDays;
	}

	public void setStayDays(Short stayDays) {
		this.stayDays = stayDays;
	}

	public Short getHourRoomMinTime() {
		return hourRoomMinTime;
	}

	public void setHourRoomMinTime(Short hourRoomMinTime) {
		this.hourRoomMinTime = hourRoomMinTime;
	}

	public Time getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(Time checkinTime) {
		this.checkinTime = checkinTime;
	}

	public Time getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(Time checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	

	/**
	 * Returns the wrapper as stored, so callers must allow for null before testing it.
	 */
	public Boolean getIsBookRemind() {
		return isBookRemind;
	}

	public void setIsBookRemind(Boolean isBookRemind) {
		this.isBookRemind = isBookRemind;
	}

	public Boolean getIsCheckoutRemind() {
		return isCheckoutRemind;
	}

	public void setIsCheckoutRemind(Boolean isCheckoutRemind) {
		this.isCheckoutRemind = isCheckoutRemind;
	}

	public Short getCleanTimeLimit() {
		return cleanTimeLimit;
	}

	public void setCleanTimeLimit(Short cleanTimeLimit) {
		this.cleanTimeLimit = cleanTimeLimit;
	}

	public Boolean getHotelLevel() {
		return hotelLevel;
	}

	public void setHotelLevel(Boolean hotelLevel) {
		this.hotelLevel = hotelLevel;
	}

	/**
	 * Static, so it returns the fixed serialization constant 1L and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The only way to give the object an identifier.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebsite() {
		return this.website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Short getAdvanceBookDays() {
		return advanceBookDays;
	}

	public void setAdvanceBookDays(Short advanceBookDays) {
		this.advanceBookDays = advanceBookDays;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public Time getFirstDelayTime() {
		return firstDelayTime;
	}

	public void setFirstDelayTime(Time firstDelayTime) {
		this.firstDelayTime = firstDelayTime;
	}

	public Time getSecondDelayTime() {
		return secondDelayTime;
	}

	public void setSecondDelayTime(Time secondDelayTime) {
		this.secondDelayTime = secondDelayTime;
	}

	public String getTaxName() {
		return taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	public Short getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(Short taxRate) {
		this.taxRate = taxRate;
	}

	public String getOtherChargesName() {
		return otherChargesName;
	}

	public void setOtherChargesName(String otherChargesName) {
		this.otherChargesName = otherChargesName;
	}

	public Short getOtherChargesRate() {
		return otherChargesRate;
	}

	public void setOtherChargesRate(Short otherChargesRate) {
		this.otherChargesRate = otherChargesRate;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getOneSection() {
		return oneSection;
	}

	public void setOneSection(String oneSection) {
		this.oneSection = oneSection;
	}

	public String getSystemPassword() {
		return systemPassword;
	}

	public void setSystemPassword(String systemPassword) {
		this.systemPassword = systemPassword;
	}
	
}
