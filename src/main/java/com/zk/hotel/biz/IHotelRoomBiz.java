/*
 * Declares room operations over the generic HotelRoom base: room type and building lookups, tree
 * views as JSON objects, name checks, editing and deleting rooms and public rooms, grid queries,
 * renaming within a floor, and bulk import.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * IHotelRoomBiz
 * 
 */

public interface IHotelRoomBiz extends IBaseBiz<HotelRoom> {

	public List<HotelRoom> getCheckPublicDoorName( HotelRoom hotelRoom);

	public List<HotelRoomType> getRoomType();

	public List<HotelBuilding> getEnableBuilding();
	/**
	 * Both tree methods return jettison JSONObjects and declare no JSONException.
	 */
	public JSONObject getEnableTreeBuilding();
	public JSONObject getDisableTreeBuilding();

	
	/**
	 * The ids and indexList Strings are positional, next to the room being checked.
	 */
	public boolean isRoomNameRepeat( HotelRoom hotelRoom,
			String ids,String indexList);

	public Integer getCheckRoomOpWindow( String ids);

	public HotelRoomBean getRoomInfo( String ids);
	/**
	 * Edit takes the room, an Integer array of floor codes and a String, and returns a String
	 * result.
	 */
	public String edit( HotelRoom hotelRoom, Integer[] floorCodes,
			String readerManagerGroupProp);
	public void delete( String ids);

	public JSONObject getCheckRoomOperate( String ids);

	public void deleteRoom( List<HotelRoom> hotelRooms);

	public java.util.List<com.zk.hotel.entity.HotelRoom> getAllRoomById(
			String buildId, String floorId);

	public java.util.List<com.zk.hotel.entity.HotelRoom> getRoomByQueryParam(
			String building, String floor, String roomType,
			String roomName);
	public List<Integer> getRoomTypeFromRoom();
	
	
	/**
	 * Import reads a two-dimensional String array along with the selected rows and the servlet
	 * request, and passes JSONException up to the caller.
	 */
	public JSONObject importData(String[][] data, String[] selectedRows,
			HttpServletRequest request) throws JSONException; 
	
	/**
	 * The floor is passed alongside the old and new name prefixes.
	 */
	public void updateRoomName( String oldParticular, String newParticular,
			HotelFloor floor);
	public List<HotelRoom> getRoomByFloorId(Integer floorId);

	public String editPublicRoom( HotelRoom hotelRoom);

}
