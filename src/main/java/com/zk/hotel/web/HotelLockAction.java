/*
 * Handles door lock management requests: listing, editing and deleting locks, checking that a room
 * or MAC address is not already taken, enabling, disabling, time syncing and reporting status.
 * Each action reads its input from request parameters and delegates to the inherited lock service
 * (biz) or to the room, device, transaction and building services. Most actions write their
 * outcome with writerRetResult or printWriter and return null so no view is rendered; getById
 * instead returns a view name. Several actions take a comma-separated ids parameter and act on
 * each lock in turn. The inherited retStr and msgStr carry the result code and message reported
 * back.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelDeviceBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelLockUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelLockAction extends CrudAction<HotelLock, IHotelLockBiz> {
	
	/**
	 * Reusable probe for isExist; only its MAC address is set before the lookup.
	 */
	private HotelLock hotelLock = new HotelLock();
	
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
	@Autowired
	private IHotelLockBiz hotelLockBiz;
	
	@Autowired
	private IHotelDeviceBiz hotelDeviceBiz;
	
	@Autowired
	private IHotelTransactionBiz hotelTransactionBiz;
	
	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;
	
	/**
	 * Writes one page of locks, filtered by the bound entity, directly to the response.
	 */
	@Override
	public String getAll() {
		authPageBiz.responsePagerData(request,response,pager,entity,null);
		return null;
	}
	
	/**
	 * Reports true when the room may take this lock: either no room ("-1") was chosen, or no lock
	 * other than lockId is already bound to that room.
	 */
	public String isRoomExist() {
		String roomId = request.getParameter("roomId");
		String lockId = request.getParameter("lockId");
		isExist = true;
		if (!"-1".equals(roomId)) {
			HotelRoom room = hotelRoomBiz.get(Integer.parseInt(roomId));
			List<HotelLock> locks = biz.find(String.format("from HotelLock where roomId = %s and id != %s", room.getId(), Integer.parseInt(lockId)));
			if (locks.size()>0) {
				isExist = false;
			}
		}
		writerRetResult(isExist);
		return null;
	}
	
	/**
	 * Saves the edited lock. Choosing a room copies its id and name onto the lock; "-1" or no room
	 * leaves the lock disabled.
	 */
	public String edit() {
		String roomId = request.getParameter("room.id");
		if (roomId!=null && !"-1".equals(roomId)) {
			HotelRoom room = hotelRoomBiz.get(Integer.parseInt(roomId));
			entity.setRoomId(room.getId());
			entity.setRoomName(room.getName());

			// 编辑门锁信息时，同步门锁的房间编号和房间名称等信息。
            HotelLock alreadyLock = this.biz.get(entity.getId());
            entity.setEnable(alreadyLock.getEnable());
			if (entity.getEnable()) {
			    biz.sendCmdForSetLockInfo(room,entity);
            }
		} else {
			entity.setEnable(false);
		}
		// The lock is merged in both branches, after any device command.
		biz.merge(entity);

		writerRetResult(retStr,msgStr);
		return null;
	}

	/**
	 * Prepares the edit page. For an existing lock bound to a room it resolves the building, floor
	 * and room ids; -1 stands for "none" in each.
	 */
	public String getById() {
		HotelLock tempHotelLock = null;
		Integer buildId = -1, floorId = -1, roomId = -1;
		if(Validator.isNotNull(request.getParameter("id"))) {
			//修改操作
			tempHotelLock = this.biz.get(Integer.parseInt(request.getParameter("id")));
			if(tempHotelLock.getRoomId() != null){
				//门锁与房间id不为空
				HotelRoom room = hotelRoomBiz.get(tempHotelLock.getRoomId());
				//获取楼栋id，楼层id，房间id
				buildId = room.getHotelFloor().getHotelBuilding().getId();
				floorId = room.getHotelFloor().getId();
				roomId = room.getId();
			}
		}
		//查询全部楼栋
		List<HotelBuilding> buildingList = hotelBuildingBiz.getEnableBuilding();
		request.setAttribute("buildingList", buildingList);
		request.setAttribute("tempHotelLock", tempHotelLock);
		//对应ID:无-1，有具体值
		request.setAttribute("buildId", buildId);
		request.setAttribute("floorId", floorId);
		request.setAttribute("roomId", roomId);
		//status值：edit则在编辑页面显示门锁工作状态为源数据值，而不会主动获取更新
		request.setAttribute("editPage", true);
		return "editPage";
	}
	
	/**
	 * Writes true when no lock with the given MAC exists, that is, when the MAC is free to use.
	 */
	public String isExist() {
		hotelLock.setLockMac(request.getParameter("mac"));
		isExist = !biz.isExist(hotelLock);
		writerRetResult(isExist);
		return null;
	}
	
	/**
	 * Writes "edit" only when a lock with this id exists; otherwise nothing is written.
	 */
	public String checkId() {
		String id = request.getParameter("id");
		if(StringUtils.isNotEmpty(id)) {
			HotelLock hotelLock = biz.get(Integer.parseInt(id));
			if(hotelLock != null) {
				try {
					response.getWriter().write("edit");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Removes each listed lock's transactions before the ids are passed on to sendCmdForOffLine.
	 */
	public String del() {
		String ids = request.getParameter("ids");
		for (String id:ids.split(",")) {
			List<HotelTransaction> transList = hotelTransactionBiz.getTranByLockId(Integer.parseInt(id));
			if(transList.size() > 0){
				hotelTransactionBiz.delete(transList);
			}
		}
		biz.sendCmdForOffLine(ids);

		writerRetResult(retStr,msgStr);
		return null;
	}
	
	//同步数据库门锁信息与网关设备信息
	public String getAllLocks() {
		// Delegates the sync to the device service; the reply carries the current retStr and
		// msgStr.
		hotelDeviceBiz.getAllLocks();
		
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	//根据门锁状态的查询接口得到的结果让前端获取门锁状态
	public String getStatus(Object lockId, HttpServletRequest request) {
		//根据门锁ID查询门锁的基本信息
		HotelLock lock = biz.get(Integer.parseInt(lockId.toString()));
		if(lock.getEnable()==null || !lock.getEnable()) {
			//门锁未启用：标记为禁用且离线
			lock.setEnable(false);
			lock.setStatus(false);
			return "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
		}
		HotelDevice device = hotelDeviceBiz.get(lock.getDeviceId());
		String deviceStatus = hotelDeviceBiz.getDevHeartbeat(device.getMac(), "status").toString();
		// If the lock's gateway device reports that same "no" icon, it is returned without asking
		// the lock service.
		if(deviceStatus.equals("<img src='(rootPath)/public/images/ico/icon-no.gif'/>")) {
			return deviceStatus;
		}
		return biz.getStatus(lock);
	}
	
	//设置某一个门锁为启用状态，只有当门锁被分配给房间时才可以启用
    @LogDBItem(idsNameInReq = "ids",entityClass="HotelLock",entityFields="lockName")
	public String enableLock(){
		String ids = request.getParameter("ids");
		retStr = biz.enableById(ids);
		// The message is replaced with the "no room" text whenever the result is not "ok".
		msgStr = retStr.equals("ok") ? msgStr : PageUtil.i18n("${hotel_lock_hasNoRoom}");
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	//设置某一个门锁为禁用状态
    @LogDBItem(idsNameInReq = "ids",entityClass="HotelLock",entityFields="lockName")
	public String disableLock(){
		String ids = request.getParameter("ids");
		retStr = biz.disableById(ids);
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	//对门锁的时间进行同步
	public String syncDevTime(){
		String ids = request.getParameter("ids");
		// Disabled locks set code "400" and a message, but the loop continues, so enabled locks
		// later in the list are still synced while the reply reports the failure.
		for (String id : ids.split(",")) {
			//根据门锁ID查询门锁的基本信息
			HotelLock lock = biz.get(Integer.parseInt(id));
			if(lock.getEnable()){
				//门锁已启用
				biz.syncDevTime(lock);
			}else{
				retStr="400";
				msgStr=PageUtil.i18n("${hotel_lockOperat_massage}");
			}
		}
		writerRetResult(retStr,msgStr);		
		return null;
	}
	
	//获取某一个门锁的事务(与某一个门锁通信交互的实时结果)
	public String getTransaction(){
		String ids = request.getParameter("ids");
		for (String id : ids.split(",")) {
			//根据门锁ID查询门锁的基本信息
			HotelLock lock = biz.get(Integer.parseInt(id));
			if(lock.getEnable()){
				// Fixed command packet sent to the gateway; the device MAC is trimmed and
				// upper-cased before use.
				String data = "00010D";
				//发送数据包给设备
				HotelLockUtil.getGatewayData(data,lock.getLockMac(),lock.getDeviceMac().trim().toUpperCase());
			}else{
				// Only the message is set for a disabled lock; retStr keeps its current value.
				msgStr=PageUtil.i18n("${hotel_lockOperat_massage}");
			}			
		}
		writerRetResult(retStr,msgStr);
		return null;
	}

	/**
	 * Returns lock counts per state as JSON with all four keys present; a state missing from the
	 * service's map is reported as 0.
	 */
	public String getLockStatusTotal() {
		JSONObject result = new JSONObject();
		Map<String, Integer> statusCountMap = hotelLockBiz.getLockStatusTotal();
		try {
			result.put("normalOpen", statusCountMap.get("normalOpen") == null ? 0 : statusCountMap.get("normalOpen"));
			result.put("normalClose", statusCountMap.get("normalClose") == null ? 0 : statusCountMap.get("normalClose"));
			result.put("backLocking", statusCountMap.get("backLocking") == null ? 0 : statusCountMap.get("backLocking"));
			result.put("lowVoltage", statusCountMap.get("lowVoltage") == null ? 0 : statusCountMap.get("lowVoltage"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		printWriter(result);
		return null;
	}
}
