/*
 * Manages room types: the list, the add/edit dialog, type detail lookup, edit, delete, enable and
 * disable, and checks on name repeats and usage. The dialog builds an HTML checkbox table from the
 * "roomEquipment" dictionary and ticks the equipment keys stored on the type. Delete and disable
 * are refused for the type whose name equals the localized public-room name, and filterOperateById
 * hides row operations for that type.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 类描述：[房间类型Action类]<br>
 */
@Controller
@Scope("prototype")
public class HotelRoomTypeAction extends CrudAction<HotelRoomType,IHotelRoomTypeBiz>{
	/**
	 * Dictionary singleton, taken once when the instance is created.
	 */
	private DictionaryMemoryUtils dictionary=DictionaryMemoryUtils.getInstance();
	
	/**
	 * 类描述：[调用基层处理房间类型数据方法]<br>
	 */
	@Override
	public String getAll(){
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}
	
	/**
	 * 类描述：[打开新增和编辑房间窗口]<br>
	 * @return
	 */
	public String openRoomTypeWindow(){
		request.setAttribute("status", HotelConstUtil.GENERAL_STATUS_ABLED);
		request.setAttribute("flag", request.getParameter("flag"));
		HotelRoomType roomType=null;
		Map<String,String> roomEquipmentMap=(Map)dictionary.getDictionarysMap().get("roomEquipment");
		StringBuffer devFunc=new StringBuffer("");
		// An entity id means edit mode: the stored type is loaded, and its equipment keys drive
		// the ticked boxes.
		if(entity!=null&&entity.getId()!=null){ 
			roomType=this.biz.get(entity.getId());
			request.setAttribute("roomType", roomType);
			request.setAttribute("editPage", true);
		}
		if(Validator.isNotNull(roomEquipmentMap)){
			// Four checkboxes go in each row, and a new row opens after every fourth.
			devFunc.append("<table class='tableStyle'><tr>");
			int count=0;
			for (Map.Entry<String,String> roomEquipment:roomEquipmentMap.entrySet()){
		    	count++;
		    	devFunc.append("<td><input id='equipment"+roomEquipment.getKey()+"' style='margin-right:5px' type='checkbox' value='"+roomEquipment.getKey()+"' name='optBox' ");
		    	// Wrapping both sides in commas forces a whole-key match: stored "1,12" becomes
		    	// ",1,12,", which does not contain ",2,", so key 2 stays unticked.
		    	if(Validator.isNotNull(roomType)&&Validator.isNotNull(roomType.getRoomEquipment())&&(","+roomType.getRoomEquipment()+",").indexOf(","+roomEquipment.getKey()+",")>=0){
		    		devFunc.append("checked='checked'");
		    	}
		    	devFunc.append("/><label for='equipment"+roomEquipment.getKey()+"'>"+PageUtil.i18n(roomEquipment.getValue())+"</label></td >");
		    	if(count==4){
		    		devFunc.append("</tr><tr>");
		    		count=0;
		    	}
		    }
			// count 0 means the last row was just opened, so the text is cut back to before that
			// "<tr>". With 8 entries this removes the trailing "<tr>"; with an empty map it leaves
			// only the opening table tag.
			if(count==0){
				devFunc.setLength(devFunc.lastIndexOf("<tr>"));
			}else{
				devFunc.append("</tr>");
			}
		    devFunc.append("</table>");
		}
		request.setAttribute("roomEquipment", devFunc);
		return "openRoomType";
	}
	
	/**
	 * 类描述：[添加房间时查询该类型房间的房间面积与房间床位数]<br>
	 *@return
	 */
	public String getHotelTypeInfo(){
		JSONObject json=new JSONObject();
		// An unknown id leaves the JSON empty, and {} is written.
		HotelRoomType roomTypeEntity=this.biz.get(entity.getId());
		if(roomTypeEntity!=null){
			try {
				json.put("roomSize", roomTypeEntity.getRoomSize());
				json.put("bedNumber", roomTypeEntity.getMaxExtraBed());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		this.printWriter(json);
		return null;
	}
	
	/**
	 * 类描述：[编辑修改房间类型方法]<br>
	 */
	@LogRequest(requestParams="entity.name") 
	public String edit(){
		biz.edit(entity);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 类描述：[删除房间类型方法]<br>
	 */
	@LogDBItem(idsNameInReq = "ids",entityClass = "HotelRoomType",entityFields="name")
	public String delete(){
		// If any id has the public-room name, the delete is refused and nothing is deleted.
		for(String id:ids.split(",")){
			if(PageUtil.i18n("${hotel_roomType_publicRoom}").equals(this.biz.get(Integer.parseInt(id)).getName())){
				throw new ZKBusinessException("${hotel_room_publicRoomNotDelRoom}");
			}
		}
		biz.deleteByIds(ids.split(","));
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 类描述：[启用房间类型方法]<br>
	 */
	@LogDBItem(idsNameInReq = "ids",entityClass = "HotelRoomType",entityFields="name")
	public String enableRoomType(){
		biz.enable(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 类描述：[禁用房间类型方法]<br>
	 */
	@LogDBItem(idsNameInReq = "ids",entityClass = "HotelRoomType",entityFields="name")
	public String disableRoomType(){
	    // The same public-room check as delete; one match refuses the whole disable.
	    for(String id:ids.split(",")){
	    	if(PageUtil.i18n("${hotel_roomType_publicRoom}").equals(this.biz.get(Integer.parseInt(id)).getName())){
			   throw new ZKBusinessException("${hotel_room_publicRoomDisablePrompt}");
		    }
		}
		biz.disable(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	/**
	 * 类描述：[检查房间类型名称是否重复]<br>
	 */
	public String checkTypeName(){
		List<HotelRoomType> list=this.biz.getCheckTypeName(entity);
		// true means no type with this name was found, so the name is free.
		Boolean result=list==null||list.size()<=0;
		printWriter(result);
		return null;
	}
	

	/**
	 * 类描述：[检查房间类型是否能刪除]<br>
	 * @return 
	 */
	
	public String checkTypeUse(){
		String ids=request.getParameter("ids");
		List<HotelRoom>roomList=this.biz.getCheckTypeUse(ids);
		// true means no room uses the given types, so they can be deleted.
		Boolean flag=roomList==null||roomList.size()<=0;
		printWriter(flag);
		return null;
	}
	
	public boolean filterOperateById(Object[] objects){
 		boolean isShow = true;
 		HotelRoomType initData=this.biz.findUniqueBy("name", PageUtil.i18n("${hotel_roomType_publicRoom}"));
 		// The row's first value is compared as a string with the public-room type id, and a match
 		// returns false so the row's operations are hidden.
 		if(objects[0].toString().equals(initData.getId().toString())){
 			isShow = false;
 		}
		return isShow;
	}
}
