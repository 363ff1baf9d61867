/*
 * Handles hotel area requests. The list view is narrowed by HQL fragments built from request
 * parameters and added to the pager before the paged data is written. Other handlers open the area
 * editor and room-assignment pages, edit or delete areas, attach or detach rooms, check whether a
 * name is taken, and send a lock-group command. Data handlers write their result to the response
 * and return null, while page openers set request attributes and return a result name.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.entity.HotelArea;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelAreaAction extends CrudAction<HotelArea, IHotelAreaBiz> {
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
	@Override
	public String getAll() {
		//过滤所有引用过的area
		String filterAreaIds = request.getParameter("filterIds");
		// An empty filterIds string passes this check, but joinNumericIds then returns "", so no
		// clause is added.
		if (filterAreaIds != null) {
			// Only numeric tokens reach the HQL. For example, "3, x,5" becomes "3,5" and yields "
			// and e.id not in(3,5)".
			String filterIdList = joinNumericIds(filterAreaIds);
			if (filterIdList.length() > 0) {
				pager.putConnectHql(" and e.id not in(" + filterIdList + ")");
			}
		}
		// 过滤区域
		String areaIds = request.getParameter("findEmpIds");
		if (areaIds != null && !"".equals(areaIds)) {
			String areaIdList = joinNumericIds(areaIds);
			if (areaIdList.length() > 0) {
				pager.putConnectHql(" and e.id in(" + areaIdList + ")");
			}
		}
		String name = request.getParameter("hotelArea.name");
		if (name != null && !"".equals(name)) {
			// Doubling single quotes keeps the name inside the HQL literal, so O'Hara becomes like
			// '%O''Hara%'.
			pager.putConnectHql(" and e.name like '%" + name.replace("'", "''") + "%'");
		}
		
		// The paged data is written straight to the response, so null is returned and no result
		// name is used.
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}
	
	/**
	 * Splits on commas, trims each token, keeps those that are an optional minus sign followed by
	 * digits, and rejoins them with commas. For example, " 7, ,-2,a1" gives "7,-2", and input with
	 * no valid token gives "".
	 */
	private static String joinNumericIds(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String t = id.trim();
			if (t.matches("-?\\d+")) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(t);
			}
		}
		return sb.toString();
	}
	
	public String openAreaWindow(){
		HotelArea areaBean = biz.get(entity.getId());
		request.setAttribute("areaBean", areaBean);
		request.setAttribute("editPage", true);
		return "openArea";
	}
	
	public String openAreaRoomWindow(){
		String areaId = request.getParameter("areaId");
		List<HotelRoomBean> roomList = biz.getRoomList(areaId);
		StringBuffer filterRoomIds = new StringBuffer();
		if (roomList != null) {
			for (HotelRoomBean roomBean : roomList) {
				filterRoomIds.append(roomBean.getId()).append(",");
			}
		}
		// Each id is followed by a comma, so the last one is trimmed. For example, ids 4 and 9
		// give "4,9," and then "4,9". An empty room list leaves nothing to trim.
		if (filterRoomIds.indexOf(",") > 0) {
			filterRoomIds.deleteCharAt(filterRoomIds.length()-1);
		}
		request.setAttribute("filterIds", filterRoomIds);
		request.setAttribute("areaId", areaId);
		return "opAreaRoom";
	}

	@LogRequest(requestParams = "entity.name")
	public String edit() {
		biz.edit(entity);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelArea", entityFields = "name")
	public String delete() {
		biz.delete(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * Two log items are recorded: the area is named from entity.id and the rooms from the ids
	 * parameter.
	 */
	@LogDB(items = { 
			@LogDBItem(idsNameInReq = "entity.id", entityClass = "HotelArea", entityFields = "name"),
			@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoom", entityFields = "name") })
	public String saveRoomToArea(){
		biz.saveRoomToArea(entity, ids);
		writerRetResult(retStr, msgStr);
		return null;
		
	}
	

	@LogDB(items = { 
			@LogDBItem(idsNameInReq = "areaId", entityClass = "HotelArea", entityFields = "name"),
			@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoom", entityFields = "name") })
	public String delRoomInArea(){
		String areaId = request.getParameter("areaId");
		biz.delRoomInArea(areaId, ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String checkAreaName(){
		List<HotelArea> list = biz.getCheckAreaName(entity);
		// True means no matching area was found, so the name is free. A null list and an empty
		// list both count as free.
		Boolean result = list ==null || list.size()<=0;
		printWriter(result);
		return null;
	}
	
	public String hotelChooseArea(){
		return "chooseRoomArea";
	}

	public String sendCmd(){
		biz.sendCmdForSetLouckGroup();
		writerRetResult(retStr, msgStr);
		return null;
	}
}
