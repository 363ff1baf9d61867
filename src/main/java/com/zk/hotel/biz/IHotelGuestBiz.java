/*
 * Declares guest lookup and merge operations over the generic HotelGuest base. Each merge returns
 * a HotelGuest built from a different set of identifying inputs.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelGuest;

/**
 * IHotelGuestBiz
 * 
 */

public interface IHotelGuestBiz extends IBaseBiz<HotelGuest> {

	public HotelGuest getGuestByCertTypeAndCertNo(String certType, String certNo);

	public HotelGuest mergeHotelGuestByCard(String certTypeCode, String certNo,
			Integer leadId);

	public HotelGuest mergeHotelGuestByRegister(String guestName, String guestLastName,
			String certType, String certNo);

	public HotelGuest mergeHotelGuestByMobile(String guestName, String lastName,
			String mobile);

	public HotelGuest mergeHotelGuestByCertInfo(HotelGuest hotelGuest,
			Integer teamId);

	/**
	 * The final modifiers here do not bind implementations, because final on a parameter is not
	 * part of a Java method signature.
	 */
	boolean checkGuestInfo(HotelGuest guest, final String certTypeCode,
			final String certNo);

	public java.util.List<com.zk.hotel.entity.HotelGuest> findLikeByName(
			String name);
	/**
	 * pageNo and pageSize are primitive ints and cannot be null.
	 */
	public java.util.List<com.zk.hotel.entity.HotelGuest> getHotelPersonByNameAndCertNo(final String name, final String certNo,int pageNo,int pageSize);

}
