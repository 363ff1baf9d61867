/*
 * Seeds twelve default hotel areas, but only when the area business layer reports no rows, whether
 * null or empty; otherwise the returned list is empty.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.impl.HotelAreaBiz;
import com.zk.hotel.entity.HotelArea;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class HotelAreaInit implements InitDBDataRunnable{

	private IHotelAreaBiz hotelAreaBiz = ApplicationContextUtil.getBean(HotelAreaBiz.class);
	
	@Override
	public List<HotelArea> getInitDBData() {
		List<HotelArea> list = new ArrayList<HotelArea>();
		if(hotelAreaBiz.getAll() == null || hotelAreaBiz.getAll().size() == 0){
			for(int i = 1; i < 13; i++){
				HotelArea initData = new HotelArea();
				initData.setCode(i);
				// The name is the localized "hotel_area_default" text with the code appended, e.g.
				// i = 5 gives code 5 and that text followed by "5".
				initData.setName(ApplicationContextUtil.getValue("hotel_area_default")+i);
				Date date = new Date();
				initData.setCreateTime(new Timestamp(date.getTime()));
				initData.setCreator("admin");
				list.add(initData);
			}			
		}
		return list;
	}

	@Override
	public int getInitOrder() {
		return 4003;
	}
	
	
	

}
