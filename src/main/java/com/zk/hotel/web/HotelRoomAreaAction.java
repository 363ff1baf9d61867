/*
 * Turns the comma-separated areaIds parameter into a JSON object whose areaNames value holds the
 * matching area names, joined by commas and in the same order.
 */
package com.zk.hotel.web;

import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelRoomAreaBiz;
import com.zk.hotel.entity.HotelArea;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 类描述：[区域的Action类]<br> 
 */ 
@Controller
@Scope("prototype")
public class HotelRoomAreaAction  extends CrudAction<HotelArea,IHotelRoomAreaBiz>{
	
	/**
	 * 类描述：[返回区域的名字]<br> 
	 */
	public String getHotelAreaName(){
		JSONObject json=new JSONObject();
		String areaIds=request.getParameter("areaIds");
		String[] ids=areaIds.split(",");
		String areaNames="";
		for(String id:ids){
		   // Each id is looked up through biz.get, and a comma is appended after every name.
		   areaNames+=this.biz.get(Integer.parseInt(id)).getName()+",";
		}
		try {
			// Drops the final comma, so names a and b give "a,b," and then "a,b".
			json.put("areaNames", areaNames.substring(0,areaNames.length()-1));
		} catch (JSONException e) {
		}
		this.printWriter(json);
		return null;
	}
}
