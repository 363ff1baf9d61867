/*
 * Declares floor operations over the generic HotelFloor base: editing, deleting, enabling and
 * disabling, name and code checks, enabled-floor lists, a use check before deletion, and two
 * existence checks.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelFloor;

import java.util.List;

/**
 * IHotelFloorBiz
 * 
 */

public interface IHotelFloorBiz extends IBaseBiz<HotelFloor> {

	public String edit( HotelFloor hotelFloor);
	public void deleteById( String ids);
	public List<HotelFloor> getCheckFloorName( HotelFloor hotelFloor);
	public List<HotelFloor> getCheckFloorCode( HotelFloor hotelFloor);
	public void enableById( String ids);
	/**
	 * Enabling and disabling come in two forms, one by floor ids and one by building ids, each
	 * passed as one String.
	 */
	public void enableByBuildindId( String ids);
	public void disableById( String ids);
	public void disableByBuildingId( String ids);
	public HotelRoomBean getBuildingStatusByFloorId( String buildingFloorIds);
	public java.util.List<com.zk.hotel.entity.HotelFloor> getEnableFloor();
	public java.util.List<com.zk.hotel.entity.HotelFloor> getEnableFloorByBuildingId(
			Integer buildingId);
	/**
	 * 楼层检索时判断是否可以删除
	 */
	boolean checkFloorUse(Integer[] entityIds);
	public  boolean isExistBuilding();
	public  boolean isExistFloor();
}
