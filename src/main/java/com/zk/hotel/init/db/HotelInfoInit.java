/*
 * Seeds a single hotel info row when the hotel info business layer reports none, taking the system
 * password from the "hotel.system.password" property; otherwise returns an empty list.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.impl.HotelInfoBiz;
import com.zk.hotel.entity.HotelInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class HotelInfoInit implements InitDBDataRunnable{

	private IHotelInfoBiz hotelInfoBiz = ApplicationContextUtil.getBean(HotelInfoBiz.class);
	
	@Override
	public List<HotelInfo> getInitDBData() {
		
		List<HotelInfo> list = new ArrayList<HotelInfo>();
		if(hotelInfoBiz.getAll() == null || hotelInfoBiz.getAll().size() == 0){
			HotelInfo initData = new HotelInfo();
			initData.setSystemPassword(PropertiesUtil.getValue("hotel.system.password"));
			// Section value "3" and hotel level false are fixed defaults written only for this
			// first row.
			initData.setOneSection("3");
			initData.setHotelLevel(false);
			
			list.add(initData);
		}
		return list;
	}

	@Override
	public int getInitOrder() {
		return 4003;
	}
	
}
