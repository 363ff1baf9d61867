/*
 * Seeds the two default booking methods, telephone and reception, each tagged with an init code
 * from HotelConstUtil, a localized name, creator "admin" and the current time. Records are built
 * only when no telephone record exists yet; the returned list then holds both, otherwise it is
 * empty.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.biz.impl.HotelBookingMethodBiz;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class HotelBookingMethodInit implements InitDBDataRunnable{

	private IHotelBookingMethodBiz hotelBookingMethodBiz = ApplicationContextUtil.getBean(HotelBookingMethodBiz.class);
	
	@Override
	public List<HotelBookingMethod> getInitDBData() {
		List<HotelBookingMethod> HotelBookingMethodList = new ArrayList<HotelBookingMethod>();

		// Only the telephone init code is looked up: if it exists, neither record is produced, so
		// a missing reception record alone is never recreated here.
		if(Validator.isNull(hotelBookingMethodBiz.findUniqueBy("initCode", HotelConstUtil.INIT_CODE_TELHPONE))){
			HotelBookingMethod initBookingMethodTel = new HotelBookingMethod();
			initBookingMethodTel.setInitCode(HotelConstUtil.INIT_CODE_TELHPONE);
			initBookingMethodTel.setCreateOperator("admin");
			initBookingMethodTel.setCreateTime(new Timestamp(new Date().getTime()));
			initBookingMethodTel.setMethodName(ApplicationContextUtil.getValue("hotel_reserve_telephoneReserve"));
			HotelBookingMethodList.add(initBookingMethodTel);
		
			HotelBookingMethod initBookingMethodReception = new HotelBookingMethod();
			initBookingMethodReception.setInitCode(HotelConstUtil.INIT_CODE_RECEPTION);
			initBookingMethodReception.setCreateOperator("admin");
			initBookingMethodReception.setCreateTime(new Timestamp(new Date().getTime()));
			initBookingMethodReception.setMethodName(ApplicationContextUtil.getValue("hotel_reserve_receptionReserve"));
			HotelBookingMethodList.add(initBookingMethodReception);
		}
		return HotelBookingMethodList;
	}

	/**
	 * Returns 4004, one above the 4003 used by the area, hotel info and room type initializers.
	 */
	@Override
	public int getInitOrder() {
		return 4004;
	}

}
