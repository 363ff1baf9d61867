/*
 * Holds one named schedule of daily time windows as a plain serializable bean. There are seven
 * weekdays, Sunday first, and three holiday categories, and each has three start/end pairs of
 * java.sql.Time, giving 60 time fields besides id, name and remark. An object is built either
 * empty and filled through setters, or through the long constructor, which takes name, remark and
 * all 60 times in one fixed order. No method relates one field to another, so putting a start
 * before its end, or leaving a pair null, is up to whoever fills the object. The room list starts
 * as an empty ArrayList and is handed out by reference.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also writes every HotelRoom held in hotelRoomList, so those elements
 * must themselves be serializable or the write fails with NotSerializableException.
 */
public class HotelTimeSeg implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats streams written before and after a field change as
     * the same class version. Adding or removing fields then falls back on default handling of
     * missing or extra fields instead of raising a version mismatch.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Left null by both constructors; only setId fills it, so a freshly built object has no
     * identity until one is assigned.
     */
    private Integer id;
    /**
     * Stored exactly as given by the constructor or setter; this class makes no uniqueness or
     * emptiness check on name or remark.
     */
    private String name;
    private String remark;
    /**
     * Sunday's three windows use a layout that every category below repeats: Start1/End1,
     * Start2/End2, Start3/End3. The digit pairs a start with the end of the same number, for
     * example sundayStart2 with sundayEnd2, and the class gives no meaning to a pair left null.
     */
    private Time sundayStart1;
    private Time sundayEnd1;
    private Time sundayStart2;
    private Time sundayEnd2;
    private Time sundayStart3;
    private Time sundayEnd3;
    /**
     * Monday follows Sunday, so in the long constructor mondayStart1 is the ninth argument: name
     * and remark take positions 1 and 2, and Sunday's six times take 3 through 8.
     */
    private Time mondayStart1;
    private Time mondayEnd1;
    private Time mondayStart2;
    private Time mondayEnd2;
    private Time mondayStart3;
    private Time mondayEnd3;
    private Time tuesdayStart1;
    private Time tuesdayEnd1;
    private Time tuesdayStart2;
    private Time tuesdayEnd2;
    private Time tuesdayStart3;
    private Time tuesdayEnd3;
    private Time wednesdayStart1;
    private Time wednesdayEnd1;
    private Time wednesdayStart2;
    private Time wednesdayEnd2;
    private Time wednesdayStart3;
    private Time wednesdayEnd3;
    private Time thursdayStart1;
    private Time thursdayEnd1;
    private Time thursdayStart2;
    private Time thursdayEnd2;
    private Time thursdayStart3;
    private Time thursdayEnd3;
    private Time fridayStart1;
    private Time fridayEnd1;
    private Time fridayStart2;
    private Time fridayEnd2;
    private Time fridayStart3;
    private Time fridayEnd3;
    /**
     * Saturday is the last weekday group, so in the long constructor its six values occupy
     * argument positions 39 to 44, counting name as 1.
     */
    private Time saturdayStart1;
    private Time saturdayEnd1;
    private Time saturdayStart2;
    private Time saturdayEnd2;
    private Time saturdayStart3;
    private Time saturdayEnd3;
    /**
     * The three holiday categories follow the seven weekdays with the same three-pair layout, so
     * ten categories of six values give the 60 Time fields from sundayStart1 through
     * holidayType3End3.
     */
    private Time holidayType1Start1;
    private Time holidayType1End1;
    private Time holidayType1Start2;
    private Time holidayType1End2;
    private Time holidayType1Start3;
    private Time holidayType1End3;
    private Time holidayType2Start1;
    private Time holidayType2End1;
    private Time holidayType2Start2;
    private Time holidayType2End2;
    private Time holidayType2Start3;
    private Time holidayType2End3;
    /**
     * The last group: its six values are constructor arguments 57 to 62, so holidayType3End3 is
     * the final parameter.
     */
    private Time holidayType3Start1;
    private Time holidayType3End1;
    private Time holidayType3Start2;
    private Time holidayType3End2;
    private Time holidayType3Start3;
    private Time holidayType3End3;
    /**
     * Initialized at declaration, so both constructors yield an empty, non-null list. It becomes
     * null only if setHotelRoomList(null) is called, and neither constructor accepts rooms.
     */
    private List<HotelRoom> hotelRoomList = new ArrayList<HotelRoom>();
    
    /**
     * Leaves id, name, remark and every time null, with only hotelRoomList non-null, so a caller
     * filling the object through setters must set each pair it uses.
     */
    public HotelTimeSeg() {
        
    }
    /**
     * Takes 62 arguments: name, remark, then six times per category, Sunday through Saturday
     * followed by holiday types 1 to 3, each as Start1, End1, Start2, End2, Start3, End3. All 60
     * time parameters share the type Time, so swapped arguments still compile; passing mondayEnd1
     * where mondayStart1 goes stores a window that starts at its end. The parameters include
     * neither id nor hotelRoomList, so id stays null and the list stays empty.
     */
    public HotelTimeSeg(String name, String remark, Time sundayStart1, Time sundayEnd1, Time sundayStart2, Time sundayEnd2, 
            Time sundayStart3, Time sundayEnd3, Time mondayStart1, Time mondayEnd1, Time mondayStart2, Time mondayEnd2, 
            Time mondayStart3, Time mondayEnd3, Time tuesdayStart1, Time tuesdayEnd1, Time tuesdayStart2, Time tuesdayEnd2, 
            Time tuesdayStart3, Time tuesdayEnd3, Time wednesdayStart1, Time wednesdayEnd1, Time wednesdayStart2, Time wednesdayEnd2, 
            Time wednesdayStart3, Time wednesdayEnd3, Time thursdayStart1, Time thursdayEnd1, Time thursdayStart2, Time thursdayEnd2, 
            Time thursdayStart3, Time thursdayEnd3, Time fridayStart1, Time fridayEnd1, Time fridayStart2, Time fridayEnd2, 
            Time fridayStart3, Time fridayEnd3, Time saturdayStart1, Time saturdayEnd1, Time saturdayStart2, Time saturdayEnd2, 
            Time saturdayStart3, Time saturdayEnd3, Time holidayType1Start1, Time holidayType1End1, Time holidayType1Start2, Time holidayType1End2, 
            Time holidayType1Start3, Time holidayType1End3, Time holidayType2Start1, Time holidayType2End1, Time holidayType2Start2, Time holidayType2End2, 
            Time holidayType2Start3, Time holidayType2End3, Time holidayType3Start1, Time holidayType3End1, Time holidayType3Start2, Time holidayType3End2, 
            Time holidayType3Start3, Time holidayType3End3) {
        // Each argument is stored as given, with no copy and no null or range check. A caller that
        // later changes a passed Time through setTime therefore also changes this schedule.
        this.name = name;
		this.remark = remark;
		this.sundayStart1 = sundayStart1;
		this.sundayEnd1 = sundayEnd1;
		this.sundayStart2 = sundayStart2;
		this.sundayEnd2 = sundayEnd2;
		this.sundayStart3 = sundayStart3;
		this.sundayEnd3 = sundayEnd3;
		this.mondayStart1 = mondayStart1;
		this.mondayEnd1 = mondayEnd1;
		this.mondayStart2 = mondayStart2;
		this.mondayEnd2 = mondayEnd2;
		this.mondayStart3 = mondayStart3;
		this.mondayEnd3 = mondayEnd3;
		this.tuesdayStart1 = tuesdayStart1;
		this.tuesdayEnd1 = tuesdayEnd1;
		this.tuesdayStart2 = tuesdayStart2;
		this.tuesdayEnd2 = tuesdayEnd2;
		this.tuesdayStart3 = tuesdayStart3;
		this.tuesdayEnd3 = tuesdayEnd3;
		this.wednesdayStart1 = wednesdayStart1;
		this.wednesdayEnd1 = wednesdayEnd1;
		this.wednesdayStart2 = wednesdayStart2;
		this.wednesdayEnd2 = wednesdayEnd2;
		this.wednesdayStart3 = wednesdayStart3;
		this.wednesdayEnd3 = wednesdayEnd3;
		this.thursdayStart1 = thursdayStart1;
		this.thursdayEnd1 = thursdayEnd1;
		this.thursdayStart2 = thursdayStart2;
		this.thursdayEnd2 = thursdayEnd2;
		this.thursdayStart3 = thursdayStart3;
		this.thursdayEnd3 = thursdayEnd3;
		this.fridayStart1 = fridayStart1;
		this.fridayEnd1 = fridayEnd1;
		this.fridayStart2 = fridayStart2;
		this.fridayEnd2 = fridayEnd2;
		this.fridayStart3 = fridayStart3;
		this.fridayEnd3 = fridayEnd3;
		this.saturdayStart1 = saturdayStart1;
		this.saturdayEnd1 = saturdayEnd1;
		this.saturdayStart2 = saturdayStart2;
		this.saturdayEnd2 = saturdayEnd2;
		this.saturdayStart3 = saturdayStart3;
		this.saturdayEnd3 = saturdayEnd3;
		// The holiday categories are assigned after all seven weekdays, matching their place in
		// the parameter list.
		this.holidayType1Start1 = holidayType1Start1;
		this.holidayType1End1 = holidayType1End1;
		this.holidayType1Start2 = holidayType1Start2;
		this.holidayType1End2 = holidayType1End2;
		this.holidayType1Start3 = holidayType1Start3;
		this.holidayType1End3 = holidayType1End3;
		this.holidayType2Start1 = holidayType2Start1;
		this.holidayType2End1 = holidayType2End1;
		this.holidayType2Start2 = holidayType2Start2;
		this.holidayType2End2 = holidayType2End2;
		this.holidayType2Start3 = holidayType2Start3;
		this.holidayType2End3 = holidayType2End3;
		this.holidayType3Start1 = holidayType3Start1;
		this.holidayType3End1 = holidayType3End1;
		this.holidayType3Start2 = holidayType3Start2;
		this.holidayType3End2 = holidayType3End2;
		this.holidayType3Start3 = holidayType3Start3;
		this.holidayType3End3 = holidayType3End3;
    }
    
    /**
     * Returns null until setId runs, since neither constructor assigns it.
     */
    public Integer getId() {
        return id;
    }
    /**
     * Overwrites or clears the identity whenever called, and nothing here stops two objects from
     * holding the same id.
     */
    public void setId(Integer id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * Returns the stored reference itself, so changing the returned Time with setTime also alters
     * this object's Sunday window. The same holds for every Time getter below.
     */
    public Time getSundayStart1() {
        return sundayStart1;
    }
    /**
     * Accepts any value, including null, without comparing it to sundayEnd1. Every Time setter
     * below behaves the same way, so any check that a start precedes its end has to happen in the
     * caller.
     */
    public void setSundayStart1(Time sundayStart1) {
        this.sundayStart1 = sundayStart1;
    }
    public Time getSundayEnd1() {
        return sundayEnd1;
    }
    public void setSundayEnd1(Time sundayEnd1) {
        this.sundayEnd1 = sundayEnd1;
    }
    public Time getSundayStart2() {
        return sundayStart2;
    }
    public void setSundayStart2(Time sundayStart2) {
        this.sundayStart2 = sundayStart2;
    }
    public Time getSundayEnd2() {
        return sundayEnd2;
    }
    public void setSundayEnd2(Time sundayEnd2) {
        this.sundayEnd2 = sundayEnd2;
    }
    public Time getSundayStart3() {
        return sundayStart3;
    }
    public void setSundayStart3(Time sundayStart3) {
        this.sundayStart3 = sundayStart3;
    }
    public Time getSundayEnd3() {
        return sundayEnd3;
    }
    public void setSundayEnd3(Time sundayEnd3) {
        this.sundayEnd3 = sundayEnd3;
    }
    public Time getMondayStart1() {
        return mondayStart1;
    }
    public void setMondayStart1(Time mondayStart1) {
        this.mondayStart1 = mondayStart1;
    }
    public Time getMondayEnd1() {
        return mondayEnd1;
    }
    public void setMondayEnd1(Time mondayEnd1) {
        this.mondayEnd1 = mondayEnd1;
    }
    public Time getMondayStart2() {
        return mondayStart2;
    }
    public void setMondayStart2(Time mondayStart2) {
        this.mondayStart2 = mondayStart2;
    }
    public Time getMondayEnd2() {
        return mondayEnd2;
    }
    public void setMondayEnd2(Time mondayEnd2) {
        this.mondayEnd2 = mondayEnd2;
    }
    public Time getMondayStart3() {
        return mondayStart3;
    }
    public void setMondayStart3(Time mondayStart3) {
        this.mondayStart3 = mondayStart3;
    }
    public Time getMondayEnd3() {
        return mondayEnd3;
    }
    public void setMondayEnd3(Time mondayEnd3) {
        this.mondayEnd3 = mondayEnd3;
    }
    public Time getTuesdayStart1() {
        return tuesdayStart1;
    }
    public void setTuesdayStart1(Time tuesdayStart1) {
        this.tuesdayStart1 = tuesdayStart1;
    }
    public Time getTuesdayEnd1() {
        return tuesdayEnd1;
    }
    public void setTuesdayEnd1(Time tuesdayEnd1) {
        this.tuesdayEnd1 = tuesdayEnd1;
    }
    public Time getTuesdayStart2() {
        return tuesdayStart2;
    }
    public void setTuesdayStart2(Time tuesdayStart2) {
        this.tuesdayStart2 = tuesdayStart2;
    }
    public Time getTuesdayEnd2() {
        return tuesdayEnd2;
    }
    public void setTuesdayEnd2(Time tuesdayEnd2) {
        this.tuesdayEnd2 = tuesdayEnd2;
    }
    public Time getTuesdayStart3() {
        return tuesdayStart3;
    }
    public void setTuesdayStart3(Time tuesdayStart3) {
        this.tuesdayStart3 = tuesdayStart3;
    }
    public Time getTuesdayEnd3() {
        return tuesdayEnd3;
    }
    public void setTuesdayEnd3(Time tuesdayEnd3) {
        this.tuesdayEnd3 = tuesdayEnd3;
    }
    public Time getWednesdayStart1() {
        return wednesdayStart1;
    }
    public void setWednesdayStart1(Time wednesdayStart1) {
        this.wednesdayStart1 = wednesdayStart1;
    }
    public Time getWednesdayEnd1() {
        return wednesdayEnd1;
    }
    public void setWednesdayEnd1(Time wednesdayEnd1) {
        this.wednesdayEnd1 = wednesdayEnd1;
    }
    public Time getWednesdayStart2() {
        return wednesdayStart2;
    }
    public void setWednesdayStart2(Time wednesdayStart2) {
        this.wednesdayStart2 = wednesdayStart2;
    }
    public Time getWednesdayEnd2() {
        return wednesdayEnd2;
    }
    public void setWednesdayEnd2(Time wednesdayEnd2) {
        this.wednesdayEnd2 = wednesdayEnd2;
    }
    public Time getWednesdayStart3() {
        return wednesdayStart3;
    }
    public void setWednesdayStart3(Time wednesdayStart3) {
        this.wednesdayStart3 = wednesdayStart3;
    }
    public Time getWednesdayEnd3() {
        return wednesdayEnd3;
    }
    public void setWednesdayEnd3(Time wednesdayEnd3) {
        this.wednesdayEnd3 = wednesdayEnd3;
    }
    public Time getThursdayStart1() {
        return thursdayStart1;
    }
    public void setThursdayStart1(Time thursdayStart1) {
        this.thursdayStart1 = thursdayStart1;
    }
    public Time getThursdayEnd1() {
        return thursdayEnd1;
    }
    public void setThursdayEnd1(Time thursdayEnd1) {
        this.thursdayEnd1 = thursdayEnd1;
    }
    public Time getThursdayStart2() {
        return thursdayStart2;
    }
    public void setThursdayStart2(Time thursdayStart2) {
        this.thursdayStart2 = thursdayStart2;
    }
    public Time getThursdayEnd2() {
        return thursdayEnd2;
    }
    public void setThursdayEnd2(Time thursdayEnd2) {
        this.thursdayEnd2 = thursdayEnd2;
    }
    public Time getThursdayStart3() {
        return thursdayStart3;
    }
    public void setThursdayStart3(Time thursdayStart3) {
        this.thursdayStart3 = thursdayStart3;
    }
    public Time getThursdayEnd3() {
        return thursdayEnd3;
    }
    public void setThursdayEnd3(Time thursdayEnd3) {
        this.thursdayEnd3 = thursdayEnd3;
    }
    public Time getFridayStart1() {
        return fridayStart1;
    }
    public void setFridayStart1(Time fridayStart1) {
        this.fridayStart1 = fridayStart1;
    }
    public Time getFridayEnd1() {
        return fridayEnd1;
    }
    public void setFridayEnd1(Time fridayEnd1) {
        this.fridayEnd1 = fridayEnd1;
    }
    public Time getFridayStart2() {
        return fridayStart2;
    }
    public void setFridayStart2(Time fridayStart2) {
        this.fridayStart2 = fridayStart2;
    }
    public Time getFridayEnd2() {
        return fridayEnd2;
    }
    public void setFridayEnd2(Time fridayEnd2) {
        this.fridayEnd2 = fridayEnd2;
    }
    public Time getFridayStart3() {
        return fridayStart3;
    }
    public void setFridayStart3(Time fridayStart3) {
        this.fridayStart3 = fridayStart3;
    }
    public Time getFridayEnd3() {
        return fridayEnd3;
    }
    public void setFridayEnd3(Time fridayEnd3) {
        this.fridayEnd3 = fridayEnd3;
    }
    public Time getSaturdayStart1() {
        return saturdayStart1;
    }
    public void setSaturdayStart1(Time saturdayStart1) {
        this.saturdayStart1 = saturdayStart1;
    }
    public Time getSaturdayEnd1() {
        return saturdayEnd1;
    }
    public void setSaturdayEnd1(Time saturdayEnd1) {
        this.saturdayEnd1 = saturdayEnd1;
    }
    public Time getSaturdayStart2() {
        return saturdayStart2;
    }
    public void setSaturdayStart2(Time saturdayStart2) {
        this.saturdayStart2 = saturdayStart2;
    }
    public Time getSaturdayEnd2() {
        return saturdayEnd2;
    }
    public void setSaturdayEnd2(Time saturdayEnd2) {
        this.saturdayEnd2 = saturdayEnd2;
    }
    public Time getSaturdayStart3() {
        return saturdayStart3;
    }
    public void setSaturdayStart3(Time saturdayStart3) {
        this.saturdayStart3 = saturdayStart3;
    }
    public Time getSaturdayEnd3() {
        return saturdayEnd3;
    }
    public void setSaturdayEnd3(Time saturdayEnd3) {
        this.saturdayEnd3 = saturdayEnd3;
    }
    /**
     * Holiday windows are read the same way as weekday windows; nothing in this class decides
     * which category applies to a given date.
     */
    public Time getHolidayType1Start1() {
        return holidayType1Start1;
    }
    public void setHolidayType1Start1(Time holidayType1Start1) {
        this.holidayType1Start1 = holidayType1Start1;
    }
    public Time getHolidayType1End1() {
        return holidayType1End1;
    }
    public void setHolidayType1End1(Time holidayType1End1) {
        this.holidayType1End1 = holidayType1End1;
    }
    public Time getHolidayType1Start2() {
        return holidayType1Start2;
    }
    public void setHolidayType1Start2(Time holidayType1Start2) {
        this.holidayType1Start2 = holidayType1Start2;
    }
    public Time getHolidayType1End2() {
        return holidayType1End2;
    }
    public void setHolidayType1End2(Time holidayType1End2) {
        this.holidayType1End2 = holidayType1End2;
    }
    public Time getHolidayType1Start3() {
        return holidayType1Start3;
    }
    public void setHolidayType1Start3(Time holidayType1Start3) {
        this.holidayType1Start3 = holidayType1Start3;
    }
    public Time getHolidayType1End3() {
        return holidayType1End3;
    }
    public void setHolidayType1End3(Time holidayType1End3) {
        this.holidayType1End3 = holidayType1End3;
    }
    public Time getHolidayType2Start1() {
        return holidayType2Start1;
    }
    public void setHolidayType2Start1(Time holidayType2Start1) {
        this.holidayType2Start1 = holidayType2Start1;
    }
    public Time getHolidayType2End1() {
        return holidayType2End1;
    }
    public void setHolidayType2End1(Time holidayType2End1) {
        this.holidayType2End1 = holidayType2End1;
    }
    public Time getHolidayType2Start2() {
        return holidayType2Start2;
    }
    public void setHolidayType2Start2(Time holidayType2Start2) {
        this.holidayType2Start2 = holidayType2Start2;
    }
    public Time getHolidayType2End2() {
        return holidayType2End2;
    }
    public void setHolidayType2End2(Time holidayType2End2) {
        this.holidayType2End2 = holidayType2End2;
    }
    public Time getHolidayType2Start3() {
        return holidayType2Start3;
    }
    public void setHolidayType2Start3(Time holidayType2Start3) {
        this.holidayType2Start3 = holidayType2Start3;
    }
    public Time getHolidayType2End3() {
        return holidayType2End3;
    }
    public void setHolidayType2End3(Time holidayType2End3) {
        this.holidayType2End3 = holidayType2End3;
    }
    public Time getHolidayType3Start1() {
        return holidayType3Start1;
    }
    public void setHolidayType3Start1(Time holidayType3Start1) {
        this.holidayType3Start1 = holidayType3Start1;
    }
    public Time getHolidayType3End1() {
        return holidayType3End1;
    }
    public void setHolidayType3End1(Time holidayType3End1) {
        this.holidayType3End1 = holidayType3End1;
    }
    public Time getHolidayType3Start2() {
        return holidayType3Start2;
    }
    public void setHolidayType3Start2(Time holidayType3Start2) {
        this.holidayType3Start2 = holidayType3Start2;
    }
    public Time getHolidayType3End2() {
        return holidayType3End2;
    }
    public void setHolidayType3End2(Time holidayType3End2) {
        this.holidayType3End2 = holidayType3End2;
    }
    public Time getHolidayType3Start3() {
        return holidayType3Start3;
    }
    public void setHolidayType3Start3(Time holidayType3Start3) {
        this.holidayType3Start3 = holidayType3Start3;
    }
    public Time getHolidayType3End3() {
        return holidayType3End3;
    }
    /**
     * Like the other setters, this leaves the other five holidayType3 values untouched, so
     * changing only one side can leave a pair half set.
     */
    public void setHolidayType3End3(Time holidayType3End3) {
        this.holidayType3End3 = holidayType3End3;
    }
    /**
     * Returns the live list field, not a copy, so an add or remove on the result changes this
     * object's rooms directly. After setHotelRoomList(null) this returns null.
     */
    public List<HotelRoom> getHotelRoomList() {
        return hotelRoomList;
    }
    /**
     * Replaces the reference without copying, so the caller's list and this object share elements,
     * and later changes through either show in both.
     */
    public void setHotelRoomList(List<HotelRoom> hotelRoomList) {
        this.hotelRoomList = hotelRoomList;
    }
}
