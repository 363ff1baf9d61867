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
	public JSONObject getEnableTreeBuilding();
	public JSONObject getDisableTreeBuilding();

	
	/**
	 * The id and s Strings are positional, next to the room being checked.
	 */
	public boolean isRoomNameRepeat( HotelRoom hotelRoom,
			String id,String s);

	public Integer getCheckRoomOpWindow( String lockId);

	public HotelRoomBean getRoomInfo( String ids);
	/**
	 * Floor codes come as an Integer array. The reader-manager group setting is a separate String.
	 */
	public String edit( HotelRoom hotelRoom, Integer[] floorCodes,
			String readerManagerGroupProp);
	/**
	 * delete takes ids in one String, while deleteRoom takes loaded entities.
	 */
	public void delete( String ids);

	public JSONObject getCheckRoomOperate( String ids);

	public void deleteRoom( List<HotelRoom> hotelRooms);

	public java.util.List<com.zk.hotel.entity.HotelRoom> getAllRoomById(
			String ids, String floorId);

	public java.util.List<com.zk.hotel.entity.HotelRoom> getRoomByQueryParam(
			String roomName, String roomNo, String hotelRoomId,
			String hotelRoomType);
	public List<Integer> getRoomTypeFromRoom();
	
	
	/**
	 * data is a two-dimensional String array. The request is passed through, and JSONException
	 * reaches the caller.
	 */
	public JSONObject importData(String[][] data, String[] filesFileName,
			HttpServletRequest request) throws JSONException; 
	
	/**
	 * The old floor is passed alongside the new names.
	 */
	public void updateRoomName( String floorName, String roomName,
			HotelFloor hotelFloorOld);
	public List<HotelRoom> getRoomByFloorId(Integer floorId);

	public String editPublicRoom( HotelRoom hotelRoom);

}
