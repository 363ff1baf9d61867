/*
 * Declares building operations over the generic base: edit, delete, enable and disable by one ids
 * String, name and code checks, listing enabled buildings, and a use check before deletion.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelBuilding;

/**
 * IHotelBuildingBiz
 * 
 */

public interface IHotelBuildingBiz extends IBaseBiz<HotelBuilding> {
	public HotelRoomBean getHotelBuildingInfo(HotelBuilding hotelBuilding);
	public String edit( HotelBuilding hotelBuilding);
	public void delete(String ids);
	/**
	 * Both checks take the whole entity and answer only true or false.
	 */
	public boolean getCheckBuildingName(HotelBuilding hotelBuilding);
	public boolean getCheckBuildingCode(HotelBuilding hotelBuilding);
	public void enable(String ids);
	public void disable(String ids);
	public java.util.List<com.zk.hotel.entity.HotelBuilding> getEnableBuilding();
	/**
	 * 物业检索时判断是否可以删除
	 */
	boolean checkBuildingUse(Integer[] entityIds);
}
