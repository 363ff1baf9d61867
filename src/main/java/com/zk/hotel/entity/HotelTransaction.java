/*
 * Records one unlock event as a serializable bean, tying a HotelLock to the card number, lock-side
 * time, unlock method and access value that go with it. The three constructors fill progressively
 * more of these fields, but none sets id or accessType, which stay null until their setters run.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelTransaction implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private HotelLock hotelLock;
    private String cardNo;          //M卡号
    private Timestamp unlockTime;   //开锁时间(锁端时间)
    private Short unlockMode;       //开锁方式
    private Integer accessType;     //开门权限
    
    public HotelTransaction() {
        
    }
    /**
     * Sets only the lock, so card, time, mode, id and access type remain null.
     */
    public HotelTransaction(HotelLock hotelLock) {
        this.hotelLock = hotelLock;
    }
    public HotelTransaction(HotelLock hotelLock, String cardNo, Timestamp unlockTime, Short unlockMode) {
        this.hotelLock = hotelLock;
        this.cardNo = cardNo;
        this.unlockTime = unlockTime;
        this.unlockMode = unlockMode;
    }

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public HotelLock getHotelLock() {
        return hotelLock;
    }
    public void setHotelLock(HotelLock hotelLock) {
        this.hotelLock = hotelLock;
    }
    public String getCardNo() {
        return cardNo;
    }
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    public Timestamp getUnlockTime() {
        return unlockTime;
    }
    public void setUnlockTime(Timestamp unlockTime) {
        this.unlockTime = unlockTime;
    }
    public Short getUnlockMode() {
        return unlockMode;
    }
    public void setUnlockMode(Short unlockMode) {
        this.unlockMode = unlockMode;
    }
    /**
     * Static, so it is read from the class rather than an instance, and it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public Integer getAccessType() {
        return accessType;
    }
    public void setAccessType(Integer accessType) {
        this.accessType = accessType;
    }
    
    
}
