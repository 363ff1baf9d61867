/*
 * Lists reservation detail rows, adding name, room-type-name and reservation-id conditions to the
 * inherited paged HQL query before the parent getAll runs.
 */
package com.zk.hotel.web;

import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.biz.IHotelReserveManageDetailsBiz;
import com.zk.hotel.entity.HotelReserveManageDetails;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

//预订房

@Scope("prototype")
@Controller
public class HotelReserveManageDetailsAction extends ExportCrudAction<HotelReserveManageDetails,IHotelReserveManageDetailsBiz>{
	
	@Override
	public String getAll() {
		String hotelReserveId = request.getParameter("filter:hotelReserveManageSet.id");
		String name = request.getParameter("entity.name"); 
		String roomTypeName = request.getParameter("entity.roomTypeName");
		
		// 字符串条件中的单引号转义，编号只接受数字
		if(!StringUtils.isEmpty(name)){
			// Single quotes are doubled so a value like O'Neil stays inside the quoted literal;
			// %...% matches the value anywhere in the field.
			pager.putConnectHql(" and name like '%"+name.replace("'", "''")+"%'");
		}
		
		if(!StringUtils.isEmpty(roomTypeName)){
			pager.putConnectHql(" and roomTypeName like '%"+roomTypeName.replace("'", "''")+"%'");
		}
		// Only an optionally signed integer is kept; anything else becomes null before it is
		// joined into the condition.
		if(hotelReserveId != null && !hotelReserveId.matches("-?\\d+")){
			hotelReserveId = null;
		}
		pager.putConnectHql(" and hotelReserveId="+hotelReserveId);
		super.getAll();
		return null;
	}
	
}
