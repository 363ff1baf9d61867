/*
 * Lists device commands newest first and clears them all.
 */
package com.zk.hotel.web;

import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.entity.HotelDevCmd;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelDevCmdAction extends CrudAction<HotelDevCmd, IHotelDevCmdBiz> {
	@Override
	public String getAll() {
		// Sorting by eventTime in descending order puts the newest commands first.
		pager.setOrderBy("eventTime");
		pager.setOrderType("desc");
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}
	
	public String clearCmd(){
		// No ids or filter are passed, so the request's selection has no effect on what is
		// removed.
		biz.deleteAll();
		writerRetResult(retStr, msgStr);
		return null;
	}
}
