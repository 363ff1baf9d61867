package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONException;

/**
 * IHotelReceptionBiz
 * 
 */

public interface IHotelReceptionBiz {
	/**
	 * This interface does not extend IBaseBiz.
	 */
	public List<HotelRoomStatus> getAllRoomStatus();
	/**
	 * 根据退房时间获取客房状态
	 * @return
	 */
	public List<HotelRoomStatus> getRoomStatusByCheckoutTime();
	/**
	 * 获取客房信息
	 * @return
	 */
	public List<HotelRoom> getAll();
	/**
	 * 获取客房状态
	 * @param roomStatusList
	 * @param hotelRoom
	 * @return
	 */
	public int getRoomStatus(List<HotelRoomStatus> roomStatusList,
			HotelRoom hotelRoom);
	/**
	 * 获取客房状态（右键菜单）
	 * @param request
	 * @return
	 */
	public String getContextMenu(HttpServletRequest request);
	/**
	 * 查看现在状态根据客房
	 * @param roomId
	 * @return
	 */
	public List<HotelRoomStatus> loadRoomInfo(String roomId);

	/**
	 * 锁定
	 * @param roomId
	 * @return
	 */
	public String saveLockRoom(java.lang.String roomId);
	/**
	 * 解锁
	 * @param roomId
	 */
	public void saveUnLockRoom(java.lang.String roomId);
	/**
	 * 修改客房状态（转为空房）
	 * @param roomId
	 */
	public void setToEmptyForReserve( int roomId);
	/**
	 * 修改客房状态（转为空房）
	 * @param roomId
	 */
	public void setToEmpty( String roomId,short oldStatus);

	/**
	 * oldStatus and newStatus are shorts. Java does not narrow int literals in method calls, so callers
	 * need a (short) cast.
	 */
	public void setToDirty( String roomId,short oldStatus,short newStatus);
	/**
	 * 修改客房状态（转为解锁）
	 * @param room
	 * @param newStatus
	 */
	public void setToUnlock( HotelRoom room,short newStatus,long start,long end);
	/**
	 * 更新房间状态
	 * @param lockMac
	 * @param comm
	 * @param status
	 */
	public void updateRoomStatus( String lockMac, String comm, String status);
	/**
	 * 修改客房状态（转为停用）
	 * @param roomId
	 * @return
	 */
	public String setToDisable(String roomId,short oldStatus,short newStatus);
	/**
	 * 补制卡的执行函数
	 * @param hotelReissueCardBean
	 * @return
	 */
	public java.lang.String saveReissueCard(
			com.zk.hotel.bean.HotelReissueCardBean hotelReissueCardBean);
	
	/**
	 * Both grid queries take four Strings in the same order.
	 */
	public java.util.List<com.zk.hotel.entity.HotelRoom> getAllUsefullRoomsForGrid( String building, String floor,java.lang.String roomType,java.lang.String roomName);
	
	public java.util.List<com.zk.hotel.entity.HotelRoom> getAllRoomsForGrid( String building, String floor,java.lang.String roomType,java.lang.String roomName);
	/**
	 * 重新下发门卡，需根据房间名查询信息
	 * @param roomId
	 * @return
	 */
	public HotelSubOrder loadRoomInfoByIdForReIssueCard(String roomId);
	public List<HotelBuilding> getEnableTreeBuild();

	/**
	 * roomId is boxed and may be null. JSONException is passed up to the caller.
	 */
	public org.codehaus.jettison.json.JSONArray getReserverValid( String mobile,Integer roomId) throws JSONException;
	/**
	 * oldStatus is a short and needs a cast when given an int literal.
	 */
	void deleteOldRoomStatus(String roomId, short oldStatus);
}
