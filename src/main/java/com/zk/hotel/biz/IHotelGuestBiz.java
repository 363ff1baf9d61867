package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelGuest;

/**
 * IHotelGuestBiz
 * 
 */

public interface IHotelGuestBiz extends IBaseBiz<HotelGuest> {

	public HotelGuest getGuestByCertTypeAndCertNo(String certType, String certNo);

	/**
	 * certType is an Integer here but a String in mergeHotelGuestByRegister. Callers must convert
	 * between the two forms.
	 */
	public HotelGuest mergeHotelGuestByCard(String cardNo, String pin,
			Integer certType);

	public HotelGuest mergeHotelGuestByRegister(String certNo, String guestName,
			String certType, String phone);

	public HotelGuest mergeHotelGuestByMobile(String landLine, String certNo,
			String guestName);

	public HotelGuest mergeHotelGuestByCertInfo(HotelGuest hotelGuest,
			Integer orderGuestGroupId);

	/**
	 * final on interface parameters is not part of the signature. Implementations may drop it.
	 */
	boolean checkGuestInfo(HotelGuest entity, final String attrSearch,
			final String entityId);

	public java.util.List<com.zk.hotel.entity.HotelGuest> findLikeByName(
			String leftTypeName);
	/**
	 * page and rows are primitive ints and cannot be null.
	 */
	public java.util.List<com.zk.hotel.entity.HotelGuest> getHotelPersonByNameAndCertNo(final String certNo, final String cardNo,int page,int rows);

}
