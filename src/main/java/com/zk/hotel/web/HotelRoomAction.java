/*
 * Serves the hotel room screens: the room list, the add/edit dialog, JSON lookups that cascade
 * from building to floor to room, edit and delete, pre-checks before an operation, and an export
 * built on a report template. Request parameters become HQL fragments on the inherited pager, and
 * id lists are rebuilt from integers by toIdList before they are spliced in. The building field,
 * set through its setter, supplies the id that getFloorByBuildingId reads. Results go out through
 * writerRetResult, printWriter or the pager helper, so each action returns null unless it forwards
 * to a named view.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomExport;
import com.zk.hotel.entity.HotelRoomType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 类描述：[房间 Action类]<br>
 */
@Controller
@Scope("prototype")
public class HotelRoomAction extends ExportCrudAction<HotelRoom,IHotelRoomBiz>{

	@Autowired
	private IHotelFloorBiz hotelFloorBiz;
	
	/**
	 * Room service used only by getRoomByFloorId; the other room calls go through the inherited
	 * biz.
	 */
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
	@Autowired
	private IHotelRoomTypeBiz hotelRoomTypeBiz;
	
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	
	/**
	 * Starts non-null so that building.getId() can be read even when no building was set on the
	 * request.
	 */
	private HotelBuilding building = new HotelBuilding();
	
	/**
	 * Classpath location of the report template, passed to exportNew as templatePathSpecial.
	 */
	private String xmlPath = "com/zk/hotel/export/hotelRoomReportTemplate.jrxml";
	/**
	 * 类描述：[房间列表] <br>
	 * @return
	 */
	@Override
	public String getAll(){
		// Although the parameter is named findEmpIds, its ids restrict the list to those room ids.
		String findRoomIds=request.getParameter("findEmpIds");
		if(findRoomIds !=null && !"".equals(findRoomIds)){
			// toIdList parses every id as an integer, so only digits and commas reach the HQL; for
			// example " 3, ,7" becomes "3,7", and a non-numeric id throws NumberFormatException.
			pager.putConnectHql(" and e.id in("+toIdList(findRoomIds)+")");
		}
		String filterRoomIds=request.getParameter("filterIds");
		//为过滤已经选择的房间
		if(filterRoomIds !=null && !"".equals(filterRoomIds)){
			pager.putConnectHql(" and e.id not in("+toIdList(filterRoomIds)+")");
		}
		
		String name = request.getParameter("hotelRoom.name");
		if(name != null){
			// Doubling each single quote keeps the name inside the HQL string literal, so O'Hara
			// becomes O''Hara.
			pager.putConnectHql(" and e.name like '%" + name.replace("'", "''") + "%'") ;
		}
		
		// Rooms whose type equals 1 are dropped unless the request carries the area filter
		// parameter.
		if(null == request.getParameter("filter:hotelAreaSet.id")){
			pager.putConnectHql(" and e.hotelRoomType != 1");	
		}
		// This condition is added on every call and hides rooms whose floor or building has status
		// 0.
		pager.putConnectHql(" and e.hotelFloor.status != 0 and e.hotelFloor.hotelBuilding.status !=0 ");
		// responsePagerData runs the query and writes the response itself, which is why null is
		// returned.
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}
	
	/**
	 * 类描述：打开新增/编辑 房间弹窗<br>
	 * 
	 * @return
	 */
	public String openWindow(){
		
		List<HotelRoomType> typeList = biz.getRoomType();//获取房间类型信息
		HotelRoomType roomType = this.hotelRoomTypeBiz.findUniqueBy("name", PageUtil.i18n("${hotel_roomType_publicRoom}"));
		// The removal only takes effect if the looked-up type equals an element of typeList.
		typeList.remove(roomType);//去除公房房间类型
		List<HotelBuilding> buildingList = biz.getEnableBuilding();//所有可用楼栋信息
		request.setAttribute("typeList", typeList);
		request.setAttribute("buildingList", buildingList);
		String ids = request.getParameter("ids");
		
		if(ids !=null &&!"".equals(ids)){
			HotelRoomBean room = biz.getRoomInfo(ids);
			String particular = room.getParticular();
			String roomName  = room.getName();
			request.setAttribute("roomIds", ids);//页面ids
			request.setAttribute("room", room);//房间基本信息
			// Cuts a prefix as long as particular off the name: particular "A" with name "A101"
			// gives "101", and a null particular leaves the whole name.
			request.setAttribute("stratIndex", roomName.substring(particular == null ? 0 : particular.length(), roomName.length()));//不是特殊字符开头  返回数字开始的序号
			if(room.getParticular() != null){
				// Gives where the special characters sit in the name; for example, "1A01" with
				// particular "A" gives 1.
				request.setAttribute("position", roomName.indexOf(particular));//包含特殊字符  且不以特殊字符开头  返回特殊字符的index
				}
		}
		return "opRoomWindow";
	}
	
	/**
	 * 类描述：根据楼栋id 获取所有可用楼层方法<br>
	 * @return
	 */
	public String getFloorByBuildingId(){
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			List<HotelFloor> floorList  = hotelFloorBiz.getEnableFloorByBuildingId(building.getId());
			if(floorList != null){
				for(HotelFloor hotelFloor : floorList){
					JSONObject json = new JSONObject();
					json.put("id", hotelFloor.getId());
					json.put("name", hotelFloor.getName());
					jsonArray.put(json);
				}
			}
			jsonObject.put("rows", jsonArray);
			printWriter(jsonObject);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
	
	/**
	 * 类描述：根据楼层id获取所有房间方法<br>
	 * @return
	 */
	public String getRoomByFloorId(){
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			String floorId = request.getParameter("floorId");
			// A missing or non-numeric floorId makes parseInt throw, and the broad catch below
			// rethrows it as ZKBusinessException.
			List<HotelRoom> roomList = hotelRoomBiz.getRoomByFloorId(Integer.parseInt(floorId));
			if(roomList != null){
				for(HotelRoom room : roomList){
					JSONObject json = new JSONObject();
					json.put("id", room.getId());
					json.put("name", room.getName());
					jsonArray.put(json);
				}
			}
			jsonObject.put("rows", jsonArray);
			printWriter(jsonObject);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
	/**
	 * 类描述：获取树使用楼栋数据<br>
	 * @return
	 */
	public String getEnableTreeBuilding(){
		JSONObject json = biz.getEnableTreeBuilding();
		// An empty JSON object writes nothing, so the client receives an empty body.
		if(json.length() != 0){
			printWriter(json);
		}
		return null;
	}
	
	/**
	 * 类描述：[获取已禁用楼号树]<br>
	 * @return
	 */
	public String getDisableTreeBuilding(){
		JSONObject json = biz.getDisableTreeBuilding();
		if(json.length() != 0){
			printWriter(json);
		}
		return null;
	}
	
	/**
	 * 类描述：编辑房间<br>
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids",entityClass = "HotelRoom",entityFields="name")
	public String edit(){
		String indexList = request.getParameter("indexList");
		// biz.edit returns "SUCCESS" or an error message; success clears the message, and any
		// other result sends retStr "400" with that message.
		String msgStr = biz.edit(entity,idsArr, indexList);
		if("SUCCESS".equals(msgStr)){
			msgStr = "";
		}else{
			retStr = "400";
		}
		
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 类描述：删除房间<br>
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids",entityClass = "HotelRoom",entityFields={"hotelFloor.hotelBuilding.name","hotelFloor.name","name"})
	public String delete(){
		String ids = request.getParameter("ids");
		biz.delete(ids);
		// The inherited retStr and msgStr are sent back unchanged.
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 类描述：[检查开房窗口的使用情况]<br>
	 */
	public String checkRoomOpWindow(){
		Integer result = biz.getCheckRoomOpWindow(ids);
		printWriter(result);
		return null;
	}
	
	/**
	 * 类描述：[编辑处房间时查看房间名称是否重复]<br>
	 */
	public String isRoomNameRepeat(){
		String indexList = request.getParameter("indexList");
		boolean result = biz.isRoomNameRepeat(entity,ids,indexList);
		printWriter(result);
		return null;
	}
	
	/**
	 * 类描述：[检查房间能否操作，未选择房间时返回 ret 400]<br>
	 * @return
	 */
	public String checkRoomOperate(){
		try {
			JSONObject json = new JSONObject();
			// When no ids are given, the biz is not called and the reply is {"ret":400}.
			if(null!=ids &&!"".equals(ids)){
				json=this.biz.getCheckRoomOperate(ids);
			}else{
				json.put("ret", 400);
			}
			printWriter(json);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
	
	public String export() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			// queryConditions is a string of key=value pairs joined by "&", and each value is the
			// second piece of a split on "=".
			String[] conditionsAry = queryConditions.split("&");
			String floorId = "";
			String buildingId = "";
			if(conditionsAry != null && conditionsAry.length >0){
				for(String condition : conditionsAry){
					// An empty value such as "sortName=" splits into one piece and is skipped.
					if(condition.split("=").length < 2){//条件值为空时不过滤
						continue;
					}
					if(condition.contains("sortName")){
						String sortName = condition.split("=")[1];
						// Only identifier-like names are accepted: "hotelFloor.name" passes, while
						// "name desc" is ignored.
						if(sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")){
							pager.setOrderBy(sortName);
						}
					}else if(condition.contains("sortOrder")){
						String sortOrder = condition.split("=")[1];
						if("asc".equalsIgnoreCase(sortOrder) || "desc".equalsIgnoreCase(sortOrder)){
							pager.setOrderType(sortOrder);
						}
					}else if (condition.contains("entity.hotelFloor.id")){
						floorId = condition.split("=")[1];
					}else if (condition.contains("entity.hotelFloor.hotelBuilding.id")){
						buildingId = condition.split("=")[1];
					}
				}
			}
			StringBuffer hqlBuffer = new StringBuffer("from HotelRoom hr where 1 = 1");
			// A floor id takes precedence over a building id, and each id goes through parseInt
			// before it enters the HQL.
			if(Validator.isNotNull(floorId)){
				if (Validator.isNotNull(pager.getOrderBy())){
					hqlBuffer.append(" and hr.hotelFloor.id = " + Integer.parseInt(floorId));
					hqlBuffer.append(" order by " + pager.getOrderBy()  + " " + pager.getOrderType());
				}else{
					hqlBuffer.append(" and hr.hotelFloor.id = " + Integer.parseInt(floorId));
				}
			}else if (Validator.isNotNull(buildingId)){
				if (Validator.isNotNull(pager.getOrderBy())){
					hqlBuffer.append(" and hr.hotelFloor.hotelBuilding.id = " + Integer.parseInt(buildingId));
					hqlBuffer.append(" order by " + pager.getOrderBy()  + " " + pager.getOrderType());
				}else{
					hqlBuffer.append(" and hr.hotelFloor.hotelBuilding.id = " + Integer.parseInt(buildingId));
				}
			}else if (Validator.isNotNull(pager.getOrderBy())){
				hqlBuffer.append(" order by " + pager.getOrderBy()  + " " + pager.getOrderType());
			}
			// The whole matching set is loaded and then sliced in memory by recordstart and
			// recordcount.
			List<HotelRoom> hotelRoomList = this.biz.find(hqlBuffer.toString(), new Object[]{});
			int count = 0;
			String recordStartStr = request.getParameter("recordstart");
			String recordCountStr = request.getParameter("recordcount");
			int recordStart = recordStartStr==null?1:Integer.parseInt(recordStartStr);
			int recordCount = recordCountStr==null?hotelRoomList.size():Integer.parseInt(recordCountStr);
			// count is an exclusive 1-based upper bound. With 10 rooms, recordstart 3 and
			// recordcount 5, 3+5 ≤ 10 gives count 8 and rows 3 to 7. A recordcount of 10 gives
			// count 11, so every row from recordstart onward is exported.
			if(recordCount <= hotelRoomList.size() && recordCount != hotelRoomList.size() && (recordStart+recordCount) <= hotelRoomList.size()){
				count = recordCount + recordStart;
			}else{
				count = hotelRoomList.size() + 1;
			}
			List<HotelRoomExport> exportDataList = new ArrayList<HotelRoomExport>();
			List<String> pageHeaderParamList = new ArrayList<String>();
			// Export settings for exportNew: the special template, the resource bundle, and empty
			// header, constraint and conversion collections.
			Map<String, Object> other = new HashMap<String, Object>();
			other.put("pageHeaderParam", pageHeaderParamList);
			other.put("response", response);
			other.put("request",request);
			other.put("exportType", "special");
			other.put("templatePathSpecial", this.xmlPath);
			other.put("bundlePath", "com.zk.hotel.local.hotel");
			Map<String, String> fieldConstraint = new HashMap<String,String>();
			other.put("fieldConstraint", fieldConstraint);
			Map<String,List<String>> converContent = new HashMap<String,List<String>>();
			other.put("contentConver", converContent);
			for(int i = recordStart;i<count;i++){
				HotelRoomExport hotelRoomExport = new HotelRoomExport();
				// i is 1-based, so i-1 is the list index.
				HotelFloor hotelFloor = hotelRoomList.get(i-1).getHotelFloor();
				hotelRoomExport.setBuildingName(hotelFloor.getHotelBuilding().getName());
				hotelRoomExport.setBuildingCode(hotelFloor.getHotelBuilding().getCode());
				hotelRoomExport.setFloorName(hotelFloor.getName());
				hotelRoomExport.setFloorCode(hotelFloor.getCode());
				hotelRoomExport.setHotelRoomName(hotelRoomList.get(i-1).getName());
				hotelRoomExport.setHotelRoomCode(hotelRoomList.get(i-1).getCode());
				hotelRoomExport.setParticular(hotelRoomList.get(i-1).getParticular());
				hotelRoomExport.setHotelRoomTypeName(hotelRoomList.get(i-1).getHotelRoomType().getName());
				hotelRoomExport.setBedCount(hotelRoomList.get(i-1).getHotelRoomType().getBedCount());
				hotelRoomExport.setMaxGuestCount(hotelRoomList.get(i-1).getHotelRoomType().getMaxGuestCount());
				exportDataList.add(hotelRoomExport);
			}
			return exportNew(exportDataList, null, null, other);
		} catch (Exception e) {
			// exportResult is set to 2 before the exception propagates.
			exportResult=2;
			throw new RuntimeException(e);
		}
	}
	/**
	 * Rebuilds a comma list from integers, skipping blank pieces and putting commas only between
	 * values; input that is all blanks gives "".
	 */
	private static String toIdList(String ids) {
		StringBuilder idList = new StringBuilder();
		for(String id : ids.split(",")){
			String trimmed = id.trim();
			if(trimmed.length() == 0){
				continue;
			}
			if(idList.length() > 0){
				idList.append(",");
			}
			idList.append(Integer.parseInt(trimmed));
		}
		return idList.toString();
	}

	public HotelBuilding getBuilding() {
		return building;
	}

	public void setBuilding(HotelBuilding building) {
		this.building = building;
	}
	/**
	 * 类描述：[生成一个供选房间的JSP页面]<br>
	 * @return
	 */
	public String hotelChooseRoom(){
		// Forwards to the chooseRoom view with no data attached.
		return "chooseRoom";
	}
}
