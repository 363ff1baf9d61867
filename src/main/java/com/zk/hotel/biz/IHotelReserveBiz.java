/*
 * Reservation service over HotelReservation. It builds lists of dates and of rooms, works out a
 * room's status on a day from a room-status list and the hotel info, and saves a reservation over
 * several rooms. It also looks up guests and reservations by mobile number or certificate, and
 * checks that a mobile number or certificate is not already in use.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;

import java.util.Calendar;
import java.util.List;

public interface IHotelReserveBiz extends IBaseBiz<HotelReservation> {

	/**
	 * Builds a list of date strings starting at start and covering the given number of days.
	 */
	public List<String> pieceDate(Calendar start, short days);
	public List<HotelRoom> pieceRoom(String building, String floor, String roomType, String roomName);
	/**
	 * The day's status is derived from the room-status list and hotel info the caller passes in,
	 * and is returned as a plain int.
	 */
	public int getStatusByRoomDate(Integer roomId, Calendar day, List<HotelRoomStatus> roomStatusList, HotelInfo hotelInfo);
	/**
	 * Room ids and begin and end times each arrive packed into a single String.
	 */
	public String saveReserve(String roomIds, String beginTimes, String endTimes, int noExist, HotelReservation reservation, String tourGroupName);
	public List<HotelRoomStatus> loadGuestInfoByRoomDate(String roomId, String date);
	public HotelReservation getReserveByMobile(String mobile, Short status);
	public List<HotelRoomType> getQueryParam();
	public HotelGuest checkMobileOnly(String mobile);
	public HotelGuest checkCertOnly(String certTypeCode, String certNo);
	/**
	 * Checks mobile number and certificate together and answers with a boolean.
	 */
	public boolean checkGuestOnly(String mobile, String certTypeCode, String certNo);
}
