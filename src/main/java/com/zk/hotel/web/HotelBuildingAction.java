/*
 * Handles hotel building requests: paged listing, opening the building form, editing, deleting,
 * enabling and disabling, and yes/no checks for use, name and code. Results are written to the
 * response, so the handlers return null, except the form opener, which returns a result name.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelInfo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelBuildingAction extends CrudAction<HotelBuilding, IHotelBuildingBiz> {
	@Override
	public String getAll() {
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}

	public String openBuildingWindow(){
		// The hotel info is read from application scope rather than from the request.
		HotelInfo hotelInfo = (HotelInfo)ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		request.setAttribute("hotelInfo", hotelInfo);
		request.setAttribute("flag", request.getParameter("flag"));
		
		// Edit mode and the existing building data are set only when an id is present. Otherwise
		// the form opens empty.
		if (entity != null && entity.getId() != null) {
			HotelRoomBean roomBean = biz.getHotelBuildingInfo(entity);
			request.setAttribute("roomBean", roomBean);
			request.setAttribute("editPage", true);
		}
		return "openBuilding";
	}
	

	@LogRequest(requestParams = "entity.name")
	public String edit() {
		retStr = biz.edit(entity);
		// biz.edit must not return null here, because equals is called on its result. Any value
		// other than "ok" replaces the message with the localized over-limit text.
		if(!retStr.equals("ok")){
			msgStr = PageUtil.i18n("${hotel_build_transfinite}");
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelBuilding", entityFields = "name")
	public String delete() {
		// The raw "ids" parameter is read into a local variable, which hides the inherited ids
		// field for this call.
		String ids = request.getParameter("ids");
		biz.delete(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String checkBuildingUse(){
		// The id array comes from the inherited idsArr, not from the ids string.
		boolean result = biz.checkBuildingUse(idsArr);
		printWriter(result);
		return null;
	}
	
	public String checkBuildingName(){
		boolean result = biz.getCheckBuildingName(entity);
		printWriter(result);
		return null;
	}
	
	public String checkBuildingCode(){
		boolean result = biz.getCheckBuildingCode(entity);
		printWriter(result);
		return null;
	}
	
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelBuilding", entityFields = "name")
	public String enableBuilding(){
		biz.enable(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelBuilding", entityFields = "name")
	public String disabledBuilding(){
		biz.disable(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
}
