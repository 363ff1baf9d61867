/*
 * Builds, on each call, a multimap that maps the key "hotel" to six action URLs.
 */
package com.zk.hotel.init;

import com.google.common.collect.HashMultimap;
import com.zk.common.bean.IModuleMenu;

public class HotelModuleMenuInit implements IModuleMenu {

	@Override
	public HashMultimap<String, String> getModuleMenus() {

		// HashMultimap stores a repeated key-value pair only once and keeps no insertion order
		// among the URLs.
		HashMultimap<String, String> menus = HashMultimap.create();
		// pms 操作权限配置
		menus.put("hotel", "hotel_listHotelTest.action?type=custom");
		menus.put("hotel", "hotel_listHotelDevice.action?type=custom");
		menus.put("hotel", "hotel_listHotelLock.action?type=custom");
		menus.put("hotel", "hotel_listHotelPublicDoor.action?type=custom");
		menus.put("hotel", "hotelCardParamAction!getParam.action");
		menus.put("hotel", "hotel_listHotelDevCmd.action?type=custom");

		return menus;
	}

}
