/*
 * Provides the room operations of the hotel module. It builds JSON trees of the hotel's buildings
 * and floors. It creates and edits rooms with per-floor codes capped at 254, after a license check
 * on the room total. It deletes rooms after detaching their locks and removing status rows, area
 * links, sub-orders, issue-card records and emptied orders. It also imports rooms from spreadsheet
 * rows. The import shares instance fields: splitDataFromResult fills per-column lists, then for
 * each row importBuilding, importFloor and importRoomType leave their entity at index 0 of lists
 * that the next step and the room step read.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelRoomDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Extends the generic base with HotelRoom entities and the room DAO, so the inherited save, merge,
 * get, findBy and deleteByIds act on rooms. The injected services below handle the related
 * entities.
 */
@Service
public class HotelRoomBiz extends BaseBiz<HotelRoom, IHotelRoomDao> implements IHotelRoomBiz {

	@Autowired
	private IHotelInfoBiz hotelInfoBiz;

	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;

	@Autowired
	private IHotelFloorBiz hotelFloorBiz;

	@Autowired
	private IHotelRoomTypeBiz hotelRoomTypeBiz;
	
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	
	@Autowired
	private IHotelAreaBiz hotelAreaBiz;
	
	
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	
	/**
	 * Typed as the check-in register service; here it is only used to remove issue-card records by
	 * sub-order ids in deleteRoomOperate.
	 */
	@Autowired
	private IHotelCheckinRegisterBiz hotelIssuecardBiz;
	
	/**
	 * Locks point at rooms by roomId and carry a copy of the room name. editRoom, updateRoomName
	 * and editPublicRoom update that copy, and deleteRoomOperate detaches the lock.
	 */
	@Autowired
	private IHotelLockBiz hotelLockBiz;
	
	/**
	 * 成功标记常量
	 */
	private static final String SUCCESS = "ok";

	@Override
	public List<HotelRoomType> getRoomType() {
		// Only room types whose status equals the enabled general status are returned.
		return hotelRoomTypeBiz.findBy(
				"status", HotelConstUtil.GENERAL_STATUS_ABLED);
	}

	@Override
	public List<HotelBuilding> getEnableBuilding() {
		return hotelBuildingBiz
				.getEnableBuilding();
	}

	@Override
	public JSONObject getEnableTreeBuilding() {
		// The hotel record is read from a servlet-context attribute, not the database; when it is
		// absent the method returns an empty JSON object. Buildings and floors are loaded in full
		// and filtered in memory by hotel id and building id.
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication()
				.getAttribute("hotelInfo");

		// 获取酒店建筑
		List<HotelBuilding> buildingList = hotelBuildingBiz.getAll();

		// 获取楼层
		List<HotelFloor> floorList = hotelFloorBiz.getAll();

		// The result has the shape {id:0, item:[hotel node]}. The hotel node's item holds
		// buildings, and each building's item holds its enabled floors.
		JSONObject jsonObject = new JSONObject();
		JSONArray hotelArray = new JSONArray();
		if (hotelInfo != null) {
			try {
				hotelArray = this.getBuildingEnabled(hotelInfo, buildingList,
						floorList, null, hotelArray);
				jsonObject.put("id", 0);
				jsonObject.put("item", hotelArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		return jsonObject;
	}

	@Override
	public JSONObject getDisableTreeBuilding() {

		// Unlike the enabled tree, this one lists every building and floor of the hotel whatever
		// its status, and reports the disabled item ids separately so the client can mark them.
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication()
				.getAttribute("hotelInfo");

		// 获取建筑
		List<HotelBuilding> buildingList = hotelBuildingBiz.getAll();

		// 获取楼层
		List<HotelFloor> floorList = hotelFloorBiz.getAll();

		JSONObject jsonObject = new JSONObject();
		if (hotelInfo != null) {
			try {
				JSONArray hotelArray = new JSONArray();
				JSONObject jsonObj = this.getBuilding(hotelInfo, buildingList,
						floorList, hotelArray);
				// getBuilding returns both parts in one object under the keys hotel and
				// disableArray; they are unpacked here and rewrapped as childJson and
				// disableArray.
				hotelArray = (JSONArray) jsonObj.get("hotel");
				JSONArray disableArray = (JSONArray) jsonObj.get("disableArray");

				// 房间树
				JSONObject childJson = new JSONObject();
				childJson.put("id", 0);
				childJson.put("item", hotelArray);
				jsonObject.put("childJson", childJson);
				jsonObject.put("disableArray", disableArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		return jsonObject;
	}

	@Override
	public HotelRoomBean getRoomInfo(String ids) {
		// Every field is copied from the first room returned; only count reflects the whole list.
		// With no rooms, the bean keeps its default values.
		List<HotelRoom> roomList = dao.getRoomByIdWithASC(ids);
		HotelRoomBean room = new HotelRoomBean();
		if (roomList != null && roomList.size() > 0) {
			room.setBuildingId(roomList.get(0).getHotelFloor().getHotelBuilding().getId());
			room.setFloorId(roomList.get(0).getHotelFloor().getId());
			room.setRoomTypeId(roomList.get(0).getHotelRoomType().getId());
			room.setParticular(roomList.get(0).getParticular());
			room.setNumber(roomList.get(0).getNumber());
			room.setName(roomList.get(0).getName());
			room.setCount(roomList.size());
			room.setRemark(roomList.get(0).getRemark());
		}
		return room;
	}

	/**
	 * Returns true when none of the names particular+index is held by a room outside ids, and
	 * false at the first clash. Example: with particular A, indexList 101,102 and ids 7, a room
	 * A101 with id 7 is ignored, while A102 held by room 9 makes the result false.
	 */
	@Override
	public boolean isRoomNameRepeat(HotelRoom room, String ids, String indexList) {
		String[] indexArray = indexList.split(",");
		try {
			room.setParticular(new String(room.getParticular().getBytes("UTF-8"), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			throw new ZKBusinessException(e);
		}
		// Entries of ids are trimmed before comparison, while index values are used as given; a
		// null ids excludes no room.
		Set<String> excludedIds = new HashSet<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				excludedIds.add(id.trim());
			}
		}
		for (String roomIndex : indexArray) {
			String name = room.getParticular() + roomIndex;
			List<HotelRoom> roomList = findBy("name", name);
			if (roomList != null) {
				for (HotelRoom existRoom : roomList) {
					if (!excludedIds.contains(String.valueOf(existRoom.getId()))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns a code for how the selected rooms differ: 0 none, 1 building, 2 floor, 3 room type,
	 * 4 building and floor, 5 all three. Each counter starts at 1 and rises for every room that
	 * differs from the first room, not once per distinct value. An empty selection gives 0.
	 */
	@Override
	public Integer getCheckRoomOpWindow(String ids) {
		List<HotelRoom> list = dao.getRoomByIdWithASC(ids);
		List<HotelRoomBean> roomList = this.transformToBeanListValidate(list);
		int ret = 0;
		int buildingCount = 1;
		int floorCount = 1;
		int typeCount = 1;
		if (roomList != null && roomList.size() > 0) {
			HotelRoomBean room = roomList.get(0);
			int buildingId = room.getBuildingId();
			int floorId = room.getFloorId();
			int typeId = room.getRoomTypeId();
			for (int i = 1; i < roomList.size(); i++) {
				HotelRoomBean nextRoom = roomList.get(i);
				if (buildingId != nextRoom.getBuildingId()) {
					buildingCount++;
				}
				if (floorId != nextRoom.getFloorId()) {
					floorCount++;
				}
				if (typeId != nextRoom.getRoomTypeId()) {
					typeCount++;
				}
			}
		}
		// Each later line overrides the earlier result, so the highest matching code wins.
		// Example: two rooms on different floors of one building with one type give counts 1, 2,
		// 1, so ret is 2; if their types also differ, ret becomes 3.
		ret = buildingCount != 1 ? 1 : 0;
		ret = floorCount != 1 ? 2 : ret;
		ret = typeCount != 1 ? 3 : ret;
		ret = (buildingCount != 1) && (floorCount != 1) ? 4 : ret;
		ret = (buildingCount != 1) && (floorCount != 1) && (typeCount != 1) ? 5 : ret;
		return ret;
	}

	/**
	 * A non-null first id selects the edit path, which skips the license check and always returns
	 * SUCCESS. Otherwise the new rooms are counted against the license first and saved only when
	 * that check returns SUCCESS. The result is SUCCESS or a localized message.
	 */
	@Override
	public String edit(HotelRoom roomBean, Integer[] idsArr, String indexList) {
		String msgStr = "SUCCESS";
		if (idsArr != null && idsArr.length > 0 && idsArr[0] != null) {

			editRoom(roomBean, idsArr, indexList);
		} else {
			msgStr = this.validRoomCount(indexList.split(",").length);
			if (msgStr.equals("SUCCESS")) {
				msgStr = saveRoom(roomBean, indexList);
			}
		}
		return msgStr;
	}
	
	/**
	 * Checks the total after adding newRoomCount to every room currently stored. OVER takes
	 * precedence. For any other failure, a current total of 255 or more gives the transfinite
	 * message before the specific license reason. Example: 250 stored plus 10 new with result OVER
	 * gives the license message formatted with 250.
	 */
	private String validRoomCount(int newRoomCount) {
		String msgStr = "SUCCESS";

		int currRoomCount = dao.getAll().size();
		LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isCountOutRangeHotel(currRoomCount + newRoomCount);
		if (LicenseCheckUtil.ResultCode.SUCCESS != resultCode) {
			if (LicenseCheckUtil.ResultCode.OVER == resultCode) {
				msgStr = String.format(PageUtil
						.i18n("${hotel_room_license}"), currRoomCount);
			} else if (currRoomCount >= 255) {
				msgStr = PageUtil.i18n("${hotel_room_transfinite}");
			} else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode) {
				msgStr = PageUtil.i18n("${common_license_trialExpired}");
			} else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode) {
				msgStr = PageUtil.i18n("${common_license_expired}");
			} else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode) {
				msgStr = PageUtil.i18n("${auth_license_noLicense}");
			} else {
				msgStr = PageUtil.i18n("${auth_license_checkError}");
			}
		}

		return msgStr;
	}

	/**
	 * 保存新建房间
	 * 
	 * @param roomBean
	 * @param indexList
	 * @return
	 */
	private String saveRoom(HotelRoom roomBean, String indexList) {
		String msgStr = "SUCCESS";
		// Locking on the service instance makes concurrent saves through this instance read the
		// floor's codes one after another, so they do not start from the same next code.
		synchronized (this) {
			String[] roomIndex = indexList.split(",");
			long currTime = System.currentTimeMillis();
			Timestamp timestamp = new Timestamp(currTime);
			AuthUser operator = AuthPermUtil.getCurrentUser();
			String createOperator = operator.getUsername();
			String particularChar = roomBean.getParticular();
			//获取code
			List<Integer> codeList = dao.getRoomCodeList(roomBean.getHotelFloor().getId());
			Integer code = codeList != null && codeList.size() != 0&&codeList.get(0)!=null ?
					   codeList.get(0) + 1 : 1;
					   
			//code可能会因删除导致出现中间存在空隙的问题 ，从而冲破255 ，所以从1循环抓取空隙
			List<Object> usedCodes = new ArrayList<Object>();
			// Used codes are loaded only when the next code passes 254. The scan then takes the
			// lowest free code from 1 to 254. If none is free, code stays above 254 and the loop
			// below stops before saving anything. Example: next code 255 with codes 1-3 and 5-254
			// taken gives 4.
			if(code>254){
				usedCodes= dao.findBySQL("select code from hotel_room where floor_id = "+roomBean.getHotelFloor().getId(), new Object[0]);
				for(int i=1 ;i<=254;i++ ){
					 boolean flag = true;
					for(Object usedCode:usedCodes){
						if(i==(Integer)usedCode){
							flag = false;
							break;
						}
					}
					if(flag){
					   code = i;
					   break;
					}
				}
			}	   
			int i = 0;
			int j = 0 ;
			// i moves only after a save, so the loop stops at the first code over 254. Rooms saved
			// before that stay saved. Example: start code 253 with indexes "1,2,3" saves codes 253
			// and 254, then returns the transfinite message. Codes taken on the floor are skipped.
			for (; i < roomIndex.length; j++) {
				HotelRoom room = new HotelRoom();
				String indexNumber = roomIndex[i];
				String name = particularChar + roomIndex[i];
				// usedCodes is empty unless the gap scan ran, so otherwise codes rise by one per
				// room. A skipped code advances j but not i, so the same index is tried with the
				// next code.
				if (usedCodes.contains(code + j)) {
					continue;
				}

				// 验证房间数
				if (code + j > 254) {
					msgStr = PageUtil.i18n("${hotel_room_transfinite}");
					break;
				}
				// Each room takes roomBean's floor, type and remark. Its number is the index
				// parsed as an integer, so a non-numeric index throws NumberFormatException after
				// the earlier rooms in the list were already saved.
				room.setCode(code + j);
				room.setName(name);
				room.setNumber(Integer.valueOf(indexNumber));
				room.setParticular(particularChar);
				room.setStatus(HotelConstUtil.ROOM_STATUS_VACANCY);
				room.setHotelRoomType(roomBean.getHotelRoomType());
				room.setCreator(createOperator);
				room.setCreateTime(timestamp);
				room.setHotelFloor(roomBean.getHotelFloor());
				room.setRemark(roomBean.getRemark());
				save(room);
				i++;
			}
		}
		return msgStr;
	}

	/**
	 * 保存编辑房间
	 * 
	 * @param roomBean
	 * @param idsArr
	 * @param indexList
	 */
	private void editRoom(HotelRoom roomBean, Integer[] idsArr, String indexList) {

		String particularChar = roomBean.getParticular();
		// Room ids are paired with indexes by position, so idsArr must hold at least as many
		// entries as indexList. The map is keyed by index, so a repeated index keeps only the last
		// room paired with it, and the earlier room is left unchanged.
		String[] roomIndex = indexList.split(",");
		Map<String, HotelRoom> roomMap = new HashMap<String, HotelRoom>();
		for (int i = 0; i < roomIndex.length; i++) {
			HotelRoom roomPO = get(idsArr[i]);
			roomMap.put(roomIndex[i], roomPO);
		}
		Set<String> keys = roomMap.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String index = it.next();
			HotelRoom room = roomMap.get(index);
			String name = particularChar + index;
			room.setHotelFloor(roomBean.getHotelFloor());
			room.setName(name);
			room.setParticular(particularChar);
			room.setNumber(Integer.valueOf(index));
			room.setHotelRoomType(roomBean.getHotelRoomType());
			room.setRemark(roomBean.getRemark());
			//如果房间修改了，需要同步修改该房间下关联的门锁的房间名字
			HotelLock lock = hotelLockBiz.findUniqueBy("roomId", room.getId());
			if(lock != null){
				lock.setRoomName(room.getName());
				hotelLockBiz.merge(lock);
			}
			this.merge(room);
		}
	}

	@Override
	public void delete(String ids) {
		// ids is a comma-separated list of integer room ids. Locks, statuses, area links and
		// orders are cleared through deleteRoomOperate before the rooms are deleted by id.
		deleteRoomOperate(ids);
		deleteByIds(ids.split(","));

	}

	/**
	 * Returns {roomName, status} for the first room, in DAO order, that is checked in, delayed,
	 * reserved or being edited, and {ret:"ok"} when no room is. Status comes from
	 * transformToBeanList, so a room without a status row counts as vacant and passes.
	 */
	@Override
	public JSONObject getCheckRoomOperate(String ids) {
		JSONObject json = new JSONObject();
		try {
			List<HotelRoom> roomList = dao.getRoomByIdWithASC(ids);
			List<HotelRoomBean> roomBeanList = transformToBeanList(roomList);
			if (roomList != null) {
				for (HotelRoomBean room : roomBeanList) {
					Integer status = room.getStatus();
					// status is an Integer compared with short values, so both sides unbox and
					// compare by numeric value.
					if (status == HotelConstUtil.ROOM_STATUS_PERS_CHECKIN.shortValue()
							|| status == HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN.shortValue()
							|| status == HotelConstUtil.ROOM_STATUS_PERS_DELAY.shortValue()
							|| status == HotelConstUtil.ROOM_STATUS_TEAM_DELAY.shortValue()
							|| status == HotelConstUtil.ROOM_STATUS_RESERVE.shortValue()
							|| status == HotelConstUtil.ROOM_STATUS_EDITING.shortValue()) {
						json.put("roomName", room.getRoomName());
						json.put("status", status);
					}
					// Only the branch above fills json, so this returns at the first busy room and
					// later rooms are not checked.
					if (json.length() != 0) {
						return json;
					}
				}
			}
			json.put("ret", SUCCESS);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return json;
	}

	@Override
	public void deleteRoom(List<HotelRoom> list) {
		// Empty or null input returns at once. Any exception is rethrown as a business error.
		try {
			if (list == null || list.size() == 0) {
				return;
			}
			// Ids are joined with commas and the trailing comma is dropped. Example: rooms 3 and 8
			// give "3,8", the format that deleteRoomOperate splits.
			StringBuilder roomIdBuilder = new StringBuilder();
			if (list != null) {
				for (HotelRoom roomPO : list) {
					roomIdBuilder.append(roomPO.getId()).append(",");
				}
			}
			String roomIds = "";
			if (roomIdBuilder.toString().length() > 0) {
				roomIds = roomIdBuilder.toString().substring(0,
						roomIdBuilder.toString().length() - 1);
				deleteRoomOperate(roomIds);
			}

			// The entities are then removed through the inherited list delete, not by id as in
			// delete(String).
			this.delete(list);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}

	}

	/**
	 * 将房间PO集合转换成房间Bean集合
	 * 
	 * @param list
	 * @return
	 */
	private List<HotelRoomBean> transformToBeanList(List<HotelRoom> list) {
		// Builds display beans with names from each room's floor, building and type. Status comes
		// from the first status row of each room, with one service call per room; with no row, or
		// a null status in it, the room is reported vacant.
		List<HotelRoomBean> roomList = new ArrayList<HotelRoomBean>();
		if (list != null) {
			for (HotelRoom hotelRoom : list) {
				HotelRoomBean roomBean = new HotelRoomBean();
				roomBean.setId(hotelRoom.getId());
				roomBean.setBuildingName(hotelRoom.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(hotelRoom.getHotelFloor().getName());
				roomBean.setRoomName(hotelRoom.getName());
				roomBean.setRoomTypeName(hotelRoom.getHotelRoomType().getName());
				roomBean.setRoomSize(hotelRoom.getHotelRoomType().getRoomSize());
				roomBean.setBedCount(hotelRoom.getHotelRoomType().getBedCount());
				List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
						.getRoomStatusByRoomId(roomBean.getId());
				if (roomStatusList !=null && roomStatusList.size() > 0
						&& roomStatusList.get(0).getRoomStatus() != null) {
					roomBean.setStatus(roomStatusList.get(0).getRoomStatus().intValue());
				} else {
					roomBean.setStatus(HotelConstUtil.ROOM_STATUS_VACANCY.intValue());
				}
				roomList.add(roomBean);
			}
		}
		return roomList;
	}

	/**
	 * Builds the hotel node with every building of this hotel and all of their floors, whatever
	 * their status. Ids are hotel_<hotelId> for the hotel, <hotelId>_<buildingId> for a building
	 * and <hotelId>_<buildingId>_<floorId> for a floor. The hotel node is appended to the passed
	 * hotelArray, which is returned under hotel alongside disableArray.
	 */
	private JSONObject getBuilding(HotelInfo hotelInfo, List<HotelBuilding> buildingList,
			List<HotelFloor> floorList, JSONArray hotelArray) {
		JSONObject json = new JSONObject();
		JSONArray disableJsonArray = new JSONArray();
		try {
			if (buildingList != null) {
				JSONArray buildingArray = new JSONArray();
				JSONObject hotelJson = new JSONObject();
				String buildItemId;
				Integer hotelId = hotelInfo.getId();
				for (HotelBuilding building : buildingList) {
					// Buildings of other hotels are skipped; Integer.equals compares the ids by
					// value.
					if (hotelId.equals(building.getHotelId())) {
						JSONObject buildJsonObject = new JSONObject();
						JSONArray floorArray = new JSONArray();
						JSONObject jsonObject = getFloor(hotelId, building.getId(),
								floorList, floorArray);
						floorArray = (JSONArray) jsonObject.get("allFloorTree");
						JSONArray disableArray = (JSONArray) jsonObject
								.get("disableFloorTree");
						buildItemId = hotelId + "_" + building.getId();
						buildingArray = getJSONArray(buildingArray, buildJsonObject,
								floorArray, buildItemId, building.getName(),
								building.getCode(), building.getRemark());

						// A disabled building's id is added after its disabled floor ids. Each
						// building with any disabled entry adds one comma-joined string with a
						// trailing comma. Example: hotel 1 with building 2 disabled and floor 5
						// disabled gives "1_2_5,1_2,".
						if (building.getStatus() == HotelConstUtil.GENERAL_STATUS_DISABLED) {
							disableArray.put(buildItemId);
						}
						if (disableArray != null && disableArray.length() != 0) {
							StringBuilder builder = new StringBuilder();
							for (int j = 0; j < disableArray.length(); j++) {
								builder.append(disableArray.get(j)).append(",");
							}
							disableJsonArray.put(builder.toString());
						}
					}
				}
				String hotelItemId = "hotel_" + hotelId;
				hotelArray = getJSONArray(hotelArray, hotelJson, buildingArray,
						hotelItemId, hotelInfo.getName(), null, null);
			}
			json.put("hotel", hotelArray);
			json.put("disableArray", disableJsonArray);
			return json;
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * Scans every floor and keeps those whose building id equals buildingId. For each it appends a
	 * node to floorArray and records disabled ones by item id. Returns {allFloorTree,
	 * disableFloorTree}, where allFloorTree is the passed array, now extended.
	 */
	private JSONObject getFloor(Integer hotelId, Integer buildingId,
			List<HotelFloor> floorList, JSONArray floorArray) {
		JSONObject json = new JSONObject();
		JSONArray disableJsonArray = new JSONArray();
		try {
			if (floorList != null && floorList.size() != 0) {
				for (HotelFloor floor : floorList) {
					Integer floorId = floor.getId();
					HotelBuilding floorBuilding = floor.getHotelBuilding();
					Integer floorBuildingId = floorBuilding.getId();
					String floorItemId = hotelId + "_" + buildingId + "_" + floorId;

					if (buildingId.intValue() == floorBuildingId.intValue()) {
						JSONObject floorJsonObject = new JSONObject();
						floorArray = getJSONArray(floorArray, floorJsonObject, null,
								floorItemId, floor.getName(), floor.getCode(),
								floor.getRemark());
					}
					if (buildingId.intValue() == floorBuildingId.intValue()
							&& floor.getStatus() == HotelConstUtil.GENERAL_STATUS_DISABLED) {
						disableJsonArray.put(floorItemId);
					}

				}
			}
			json.put("allFloorTree", floorArray);
			json.put("disableFloorTree", disableJsonArray);
			return json;
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * Adds a building when it is enabled or has at least one enabled floor, so a disabled building
	 * with enabled floors still appears. With a null building list, the passed hotelArray is
	 * returned without a hotel node.
	 */
	private JSONArray getBuildingEnabled(HotelInfo hotelInfo,
			List<HotelBuilding> buildingList, List<HotelFloor> floorList,
			List<HotelRoom> roomList, JSONArray hotelArray) {

		if (buildingList != null) {
			JSONArray jsonArray = new JSONArray();
			JSONObject hotelJson = new JSONObject();
			String buildItemId;
			Integer hotelId = hotelInfo.getId();
			for (HotelBuilding building : buildingList) {
				if (hotelId.intValue() == building.getHotelId().intValue()) {
					JSONObject buildJsonObject = new JSONObject();
					JSONArray floorArray = new JSONArray();
					Integer buildingId = building.getId();
					floorArray = getFloorEnabled(hotelId, buildingId, floorList,
							roomList, floorArray);
					if (floorArray.length() > 0
							|| building.getStatus() == HotelConstUtil.GENERAL_STATUS_ABLED) {
						buildItemId = hotelId + "_" + buildingId;
						jsonArray = getJSONArray(jsonArray, buildJsonObject, floorArray,
								buildItemId, building.getName(), building.getCode(),
								building.getRemark());
					}
				}
			}
			String hotelItemId = "hotel_" + hotelId;
			hotelArray = getJSONArray(hotelArray, hotelJson, jsonArray, hotelItemId,
					hotelInfo.getName(), null, null);
		}
		return hotelArray;
	}

	// 获取启用的楼层
	private JSONArray getFloorEnabled(Integer hotelId, Integer buildingId,
			List<HotelFloor> floorList, List<HotelRoom> roomList, JSONArray floorArray) {

		// Floors are matched to the building by id and kept only when enabled; disabled floors are
		// left out of this tree entirely.
		if (floorList != null && floorList.size() != 0) {
			for (HotelFloor floor : floorList) {
				Integer floorId = floor.getId();
				HotelBuilding floorBuilding = floor.getHotelBuilding();
				Integer floorBuildingId = floorBuilding.getId();
				if (buildingId.intValue() == floorBuildingId.intValue()
						&& floor.getStatus() == HotelConstUtil.GENERAL_STATUS_ABLED) {

					JSONObject floorJsonObject = new JSONObject();
					String floorItemId = hotelId + "_" + buildingId + "_" + floorId;
					floorArray = getJSONArray(floorArray, floorJsonObject, null,
							floorItemId, floor.getName(), floor.getCode(),
							floor.getRemark());
				}
			}
		}
		return floorArray;
	}

	/**
	 * Puts id and any non-null name (as text), code, remark and child item array into jsonObject.
	 * It then appends jsonObject to jsonArray and returns that same array.
	 */
	private JSONArray getJSONArray(JSONArray jsonArray, JSONObject jsonObject,
			JSONArray item, String id, String name, Integer code, String remark) {
		try {
			jsonObject.put("id", id);
			if (name != null) {
				jsonObject.put("text", name);
			}
			if (code != null) {
				jsonObject.put("code", code);
			}
			if (remark != null) {
				jsonObject.put("remark", remark);
			}
			if (item != null) {
				jsonObject.put("item", item);
			}
			jsonArray.put(jsonObject);
			return jsonArray;
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 验证时候用的Bean
	 * 
	 * @param hotelRoomList
	 * @return
	 */
	private List<HotelRoomBean> transformToBeanListValidate(List<HotelRoom> hotelRoomList) {
		// Same as transformToBeanList, but it adds the building, floor and room type ids and skips
		// the status lookup, giving getCheckRoomOpWindow the ids it compares.
		List<HotelRoomBean> roomList = new ArrayList<HotelRoomBean>();
		if (hotelRoomList != null) {
			for (HotelRoom hotelRoom : hotelRoomList) {
				HotelRoomBean roomBean = new HotelRoomBean();
				roomBean.setId(hotelRoom.getId());
				roomBean.setBuildingName(hotelRoom.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(hotelRoom.getHotelFloor().getName());
				roomBean.setRoomName(hotelRoom.getName());
				roomBean.setRoomTypeName(hotelRoom.getHotelRoomType().getName());
				roomBean.setRoomSize(hotelRoom.getHotelRoomType().getRoomSize());
				roomBean.setBedCount(hotelRoom.getHotelRoomType().getBedCount());
				roomBean.setFloorId(hotelRoom.getHotelFloor().getId());
				roomBean.setBuildingId(hotelRoom.getHotelFloor().getHotelBuilding().getId());
				roomBean.setRoomTypeId(hotelRoom.getHotelRoomType().getId());
				roomList.add(roomBean);
			}
		}
		return roomList;
	}

	/**
	 * Clears everything that points at the given rooms. Locks are detached and disabled, and
	 * status rows and area links are deleted. Then, if any order references these rooms, it
	 * deletes the issue-card records of their sub-orders, the sub-orders, and last the parent
	 * orders left without sub-orders. Sub-order ids must be collected before the sub-orders are
	 * deleted, and the orphan check must come after. Each id must parse as an integer.
	 */
	private void deleteRoomOperate(String ids) {

		// 删除门锁和房间的关联
		for (String id : ids.split(",")) {
			// The lock record is kept but detached: its room id and name are cleared and it is
			// disabled.
			HotelLock lock = hotelLockBiz.findUniqueBy("roomId",
					Integer.parseInt(id));
			if (lock != null) {
				lock.setRoomId(null);
				lock.setRoomName(null);
				lock.setEnable(false);
				hotelLockBiz.merge(lock);
			}
		}
		
		// 删除房间状态表
		hotelRoomStatusBiz.delRoomStatusByRoomIdAndStatus(ids);
		
		// 删除区域房间关联
		hotelAreaBiz.delAreaRoomByRoomId(ids);

		// 转换ids
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);

		// 获取订单id
		List<Object> orderIdList = hotelSubOrderBiz.getOrderIdByRoomId(ids);
		if (orderIdList != null && orderIdList.size() != 0) {
			StringBuilder subOrderIds = new StringBuilder();

			// 获取子订单id
			List<HotelSubOrder> subOrderList = hotelSubOrderBiz.findIn(
					"room.id", idsInt);
			// Sub-order ids are joined with commas, and the last comma is cut off below; for
			// example "4,9," becomes "4,9".
			for (HotelSubOrder subOrder : subOrderList) {
				Integer subId = subOrder.getId();
				subOrderIds.append(subId).append(",");
			}

			// 删除子订单关联的所有发卡记录
			hotelIssuecardBiz.delHotelIssuecardBySubOrdId(subOrderIds.substring(
					0, (subOrderIds.length() - 1)));

			// 删除订单房间关联的所有子订单
			hotelSubOrderBiz.delSubOrdByRoomId(ids);

			// 删除所有无子订单的主订单
			for (Object orderObject : orderIdList) {
				Integer orderId = (Integer) orderObject;
				// 判断是否父订单在子订单存在
				List<Integer> orderIdInSubOrderList = dao.orderIdExistInSubOrder(orderId);
				if (orderIdInSubOrderList == null || orderIdInSubOrderList.size() == 0) {
					hotelOrderBiz.deleteById(orderId);
				}
			}
		}
	}

	@Override
	public List<HotelRoom> getAllRoomById(String buildId, String floorId) {
		return dao.getAllRoomById(buildId, floorId);
	}
	
	@Override
	public List<HotelRoom> getRoomByQueryParam(String building, String floor,
			String roomType, String roomName) {
		return dao.getRoomByQueryParam(building, floor, roomType, roomName);
	}
	
	@Override
	public List<Integer> getRoomTypeFromRoom() {
		return dao.getRoomTypeFromRoom();
	}
	
	//-------------Excel导入房间信息用------------
	
	String[][] result = null;
	/**
	 * Import state lives in fields of this service and is overwritten by each importData call,
	 * which is synchronized so calls through this instance do not interleave. For each row,
	 * importBuilding, importFloor and importRoomType leave their entity at index 0 of
	 * hotelBuildingList, hotelFloorList and hotelRoomTypeList, which later steps read.
	 */
	private List<String> buildCodes = null;
	private List<String> floorCodes = null;
	private List<String> roomCodes = null;
	private List<String> roomTypeNames = null;
	private List<String> particulars = null;
	private String errorInfos = "";
	/**
	 * Only the first hotel is used, as the owner of new buildings.
	 */
	private List<HotelInfo> hotelInfoList = null; //判断客栈信息是否已维护
	private List<HotelBuilding> hotelBuildingList = null; //判断建筑是否重复
	private List<HotelFloor> hotelFloorList = null; //判断楼层是否重复
	private List<HotelRoomType> hotelRoomTypeList = null; //判断房间类型是否存在
	/**
	 * The request supplies the column mapping read in splitDataFromResult.
	 */
	private HttpServletRequest request;
	/**
	 * Imports the selected rows of results, a grid of cell strings, into buildings, floors, room
	 * types and rooms. An empty param_selectedRowStr means every row, while a null one keeps the
	 * passed selectedRows. Returns errorInfos HTML and an importMsg with counts; without any hotel
	 * record nothing is imported.
	 */
	@Override
	/**
	 * Excel 导入客房信息
	 */
	public synchronized JSONObject importData(String[][] results, String[] selectedRows,
			HttpServletRequest request) throws JSONException {
		errorInfos = "";
		this.result = results;
		this.request=request;
		JSONObject jsonObject = new JSONObject();
		hotelInfoList = hotelInfoBiz.getAll(); //0.防止 还没有维护客栈信息
		if(hotelInfoList != null && hotelInfoList.size() > 0){
			
			String selectedRowStr = request.getParameter("param_selectedRowStr");
			if("".equals(selectedRowStr)){
				//全部导入的时候
				selectedRows = new String[result.length]; 
				for(int i=0;i<result.length;i++){
					selectedRows[i] = i+"";
				}
			}
			
			if (0 == selectedRows.length) {
				jsonObject.put("errorInfos","<span style='color:red'>${pers_import_dataIsNull}</span>");
				return jsonObject;
			}
			splitDataFromResult(selectedRows);
			int repeatHotelRoomNum = 0;//重复客房数量
			int importFailCount= 0;//导入失败数量
			int resultLen = 0;//EXCEL数据总行数
			// resultLen counts the selected non-null rows of results, one entry each in the split
			// lists, which the loop below indexes with the same i.
			for( int j=0;j<selectedRows.length;j++){
				if( result[Integer.parseInt(selectedRows[j])]!=null ){
					resultLen++;
				}
			}
			
			// Steps run in order, and the else-if chain stops at the first failing step, which
			// counts the row as failed. Row numbers in messages are i + 1, the position among the
			// imported rows, not the sheet row.
			for (int i = 0; i < resultLen; i++) {
				if(!importBuilding(i)){//导入建筑
					importFailCount++;
				}else if(!importFloor(i)){//导入楼层
					importFailCount++;
				}else if(!importRoomType(i)){//导入房间类型
					importFailCount++;
				}else{//导入房间前的验证  房间名格式 房间名的特殊性 房间名是否重复
					String particular = particulars.get(i);//获取房间特殊字符
					boolean isInsertRow = true;//是否导入
					// roomCodes holds code,name for the row. Example: particular A with cells 12
					// and A101 passes, because 12 is digits, A101 starts with A, and A101 without
					// A is 101.
					String[] roomCodesAry = roomCodes.get(i).split(",");
					for (int x = 0; x < roomCodesAry.length; x++) {
						if (x == 0 && !roomCodesAry[0].matches("[0-9]{1,10}")) {//房间编码格式验证
							errorInfos = errorInfos
									+ (PageUtil.i18n("${hotel_roomImport_dataFormatFail}")
											+ "<br>").replace("%d", (i + 1)+ "").replace(
											"%s",
											PageUtil
											.i18n("${hotel_roomImport_roomCode}"));
							isInsertRow = false;
						}else if(x==1 && isInsertRow){
							
							//房间名特殊字符验证
							if(roomCodesAry[1].indexOf(particular)!=-1 
									&& isIncludeParticular(roomCodesAry[1],particular) 
									&& roomCodesAry[1].replace(particular, "").matches("[0-9]{1,10}")){
								//房间名是否重复
								HotelRoom hotelRoom = findUniqueBy("name",roomCodesAry[1]);//根据房间名获取房间对象
								// A name already used by a room with another code is rejected; the
								// same name with the same code is treated as the same room.
								if(hotelRoom != null && hotelRoom.getCode() != Integer.parseInt(roomCodesAry[0])){
									errorInfos = errorInfos
											+ (PageUtil.i18n("${hotel_roomImport_roomNameRepeat}") + "<br>")
											.replace("%d", (i + 1)+ "");
									isInsertRow = false;
								}
							}else {
								errorInfos = errorInfos
										+ (PageUtil.i18n("${hotel_roomImport_dataFormatFail}")
												+ "<br>").replace("%d", (i + 1)+ "").replace(
												"%s",
												PageUtil
												.i18n("${hotel_room_roomName}"));
								isInsertRow = false;
							}
						}
					}

					if (isInsertRow) {
						// Rows are matched by code on the row's floor, as codes are given per floor. Ten
						// digits pass the pattern but can exceed the int range, and parseInt then throws.
						HotelRoom hotelRoom = findUniqueByProperties(new String[]{"code", "hotelFloor"}, new Object[]{Integer.parseInt(roomCodesAry[0]), hotelFloorList.get(0)});
						// A new room starts vacant with the current time and user. Its number is
						// the name with the particular removed.
						if(hotelRoom == null){//保存成新的客房对象
							hotelRoom = new HotelRoom();
							hotelRoom.setCode(Integer.parseInt(roomCodesAry[0]));
							hotelRoom.setHotelFloor(hotelFloorList.get(0));
							hotelRoom.setHotelRoomType(hotelRoomTypeList.get(0));
							hotelRoom.setName(roomCodesAry[1]);
							hotelRoom.setNumber(Integer.parseInt(roomCodesAry[1].replace(particular, "")));
							hotelRoom.setParticular(particular);
							hotelRoom.setStatus(HotelConstUtil.ROOM_STATUS_VACANCY); //默认是空闲
							hotelRoom.setCreateTime(new Timestamp(new Date().getTime()));
							hotelRoom.setCreator(AuthPermUtil.getUsername());
							save(hotelRoom);
						}else{//更新原有的客房名称 楼层 房间类型等
							// The floor is compared by code, the name ignoring case, and the type
							// by id. A row that changes none of them is counted as unchanged and
							// not merged.
							boolean isHotelRoomRepeat = false; //房间是否重复
							if(!Objects.equals(hotelFloorList.get(0).getCode(), hotelRoom.getHotelFloor().getCode())){
								hotelRoom.setHotelFloor(hotelFloorList.get(0));
								isHotelRoomRepeat = true;
							}
							if(!hotelRoom.getName().equalsIgnoreCase(roomCodesAry[1])){
								hotelRoom.setName(roomCodesAry[1]);
								hotelRoom.setNumber(Integer.parseInt(roomCodesAry[1].replace(particular, "")));
								hotelRoom.setParticular(particular);
								isHotelRoomRepeat = true;
							}
							if(!Objects.equals(hotelRoomTypeList.get(0).getId(), hotelRoom.getHotelRoomType().getId())){
								hotelRoom.setHotelRoomType(hotelRoomTypeList.get(0));
								isHotelRoomRepeat = true;
							}
						if(!isHotelRoomRepeat){
							   repeatHotelRoomNum++;
						}else{
							merge(hotelRoom);
						}
						}
					}else{
						importFailCount++;
					}
				
				}
			}

			jsonObject.put("errorInfos", "<font color='red'>"+errorInfos+"</font><br>");
			//提示导入成功多少数据条，失败多少条
			String resultStr = PageUtil.i18n("${hotel_roomImport_result}");
			// Success is rows minus unchanged minus failed, and the second figure adds unchanged
			// and failed. Example: 10 rows with 2 unchanged and 1 failed give 7, 3, 2 and 1.
			resultStr = resultStr.replace("%d1", (resultLen - repeatHotelRoomNum - importFailCount)+"")//导入成功
								 .replace("%d2", (repeatHotelRoomNum + importFailCount)+"")//导入失败
								 .replace("%d3", repeatHotelRoomNum+"")//不做处理的数据 (客房信息没有更新)
								 .replace("%d4", importFailCount+"");//格式错误数据
			jsonObject.put("importMsg", resultStr);
		}else{
			//提示未维护客栈信息
			jsonObject.put("errorInfos", "<font color='red'>${hotel_roomImport_nullHotelInfoFail}！</font>");
		}
		return jsonObject;
	}
	/**
	 * Every request parameter whose name lacks param_, field_ and filed_ and whose value is all
	 * digits is read as a column index for the key it names. For each selected non-null row:
	 * buildCode, floorCode and roomCode take the cell at the index, then the one before it (code,
	 * name), so their index must be at least 1; typeName takes the cell and the two after it;
	 * particular takes one cell. Example: roomCode=3 on a row whose cells 2 and 3 are A101 and 12
	 * gives "12,A101".
	 */
	public void splitDataFromResult(String[] selectedRows){
		//分割列表数据
		buildCodes = new ArrayList<String>();
		floorCodes = new ArrayList<String>();
		roomCodes = new ArrayList<String>();
		roomTypeNames = new ArrayList<String>();
		particulars = new ArrayList<String>();
		int rowNum = 0;
		String paramName = "";
		for(int i=0;i<selectedRows.length;i++){
			rowNum = Integer.parseInt(selectedRows[i]);
			if(result[rowNum] != null){//从前台传入的"selectedRow" 来确定要导入的行
				Enumeration<String> paramNames = request.getParameterNames();
				while(paramNames.hasMoreElements()){
					paramName = paramNames.nextElement().toString();
					if(paramName.contains("param_") || paramName.contains("field_") || paramName.contains("filed_")){
						continue;
					}
					String paramValue = request.getParameter(paramName);
					if(paramValue == null || paramValue.equals("")){
						continue;
					}
					Pattern colPattern = Pattern.compile("[0-9]*");
	                Matcher colIsNum = colPattern.matcher(paramValue);
	                if( !colIsNum.matches() ){
	                	continue;
	                }
					int cellNum = Integer.parseInt(paramValue);
					switch(paramName){
						case "buildCode":
								buildCodes.add(result[rowNum][cellNum]+","+result[rowNum][cellNum-1]);
							break;
						case "floorCode":
								floorCodes.add(result[rowNum][cellNum]+","+result[rowNum][cellNum-1]);
							break;
						case "roomCode":
								roomCodes.add(result[rowNum][cellNum]+","+result[rowNum][cellNum-1]);
							break;
						case "typeName":
								roomTypeNames.add(
										result[rowNum][cellNum]+","+result[rowNum][cellNum+1]+","+result[rowNum][cellNum+2]
												);
							break;
						case "particular":
								particulars.add(result[rowNum][cellNum]);
							break;
						default:
							break;
					}
				}
			}
		}
	}
	//验证房间名的特殊性
	public boolean isIncludeParticular(String roomName,String particular){
		boolean flag=false;
		if (roomName.startsWith(particular) || roomName.endsWith(particular)) {
			flag=true;
		}
		return flag;
	}
	//导入建筑
	public boolean importBuilding(int rowNum){
		boolean isInsertRow = true;
		//1.根据编码查询建筑
		hotelBuildingList = new ArrayList<HotelBuilding>();
		String[] buildingAry = buildCodes.get(rowNum).split(",");
		for (int x = 0; x < buildingAry.length; x++) {
			if (x == 0 && !buildingAry[0].matches("[0-9]{1,10}")) {//建筑编码格式验证
				String error = PageUtil.i18n("${hotel_roomImport_dataFormatFail}");
				errorInfos = errorInfos
						+ (error + "<br>").replace("%d", (rowNum + 1)+ "").replace(
								"%s",
								PageUtil.i18n("${hotel_roomImport_buildCode}"));
				isInsertRow = false;
			}else if(x==1 && isInsertRow){

				if(! buildingAry[1].matches("[\u4e00-\u9fa5a-zA-Z0-9]{1,30}")){//建筑名称格式验证
					String error = PageUtil.i18n("${hotel_roomImport_dataFormatFail}");
					errorInfos = errorInfos
							+ (error + "<br>").replace("%d", (rowNum + 1)+ "").replace(
									"%s",
									PageUtil.i18n("${hotel_room_buildName}"));
					isInsertRow = false;
				}else{

					//建筑名称是否重复
					HotelBuilding hotelBuilding = hotelBuildingBiz.findUniqueBy("name",buildingAry[1]);//根据名字获取建筑
					if(hotelBuilding !=null && hotelBuilding.getCode() != Integer.parseInt(buildingAry[0])){
						errorInfos = errorInfos
								+ (PageUtil.i18n("${hotel_roomImport_buildingNameRepeat}") + "<br>")
								.replace("%d", (rowNum + 1)+ "");
						isInsertRow = false;
					}
				
				}
			}
		}
		
		if(isInsertRow){
			HotelBuilding hotelBuilding=null;
			// The lookup is by code alone. A rename runs as an HQL update by code, and the loaded
			// entity is renamed too; adding it again at index 0 keeps get(0) pointing at it.
			hotelBuildingList = hotelBuildingBiz.findBy("code",Integer.parseInt(buildingAry[0]));
			if(hotelBuildingList != null && hotelBuildingList.size() >0){
				if(!buildingAry[1].equalsIgnoreCase(hotelBuildingList.get(0).getName())){
					hotelBuilding=hotelBuildingList.get(0);
					//更新建筑名称
					hotelBuildingBiz.excuteHql(String.format(SQLUtil.getHQL("hotel.hotelBuildingBiz.updateBuildingNameByCode"),"'"+buildingAry[1]+"'",buildingAry[0]), new Object[0]);
					hotelBuilding.setName(buildingAry[1]);
					hotelBuildingList.add(0, hotelBuilding);
				}
			}else{
				//新建建筑
				hotelBuilding = new HotelBuilding();
				hotelBuilding.setHotelId(hotelInfoList.get(0).getId());
				hotelBuilding.setCode(Integer.parseInt(buildingAry[0]));
				hotelBuilding.setName(buildingAry[1]);
				hotelBuilding.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				hotelBuildingBiz.save(hotelBuilding);
				hotelBuildingList.add(0, hotelBuilding);
			}
		}
		return isInsertRow;
	}
	//导入楼层
	public boolean importFloor(int rowNum){
		boolean isInsertRow = true;
		hotelFloorList = new ArrayList<HotelFloor>();
		String[] floorCodesAry = floorCodes.get(rowNum).split(",");
		for (int x = 0; x < floorCodesAry.length; x++) {
			if (x == 0 && !floorCodesAry[0].matches("[0-9]{1,10}")) {//楼层编码格式验证
				errorInfos = errorInfos
						+ (PageUtil.i18n("${hotel_roomImport_dataFormatFail}") + "<br>")
								.replace("%d", (rowNum + 1)+ "").replace(
										"%s",
										PageUtil
												.i18n("${hotel_roomImport_floorCode}"));
				isInsertRow = false;
			}else if(x==1 && isInsertRow){
				
				if(! floorCodesAry[1].matches("[\u4e00-\u9fa5a-zA-Z0-9]{1,30}")){//楼层名格式验证
					errorInfos = errorInfos
							+ (PageUtil.i18n("${hotel_roomImport_dataFormatFail}") + "<br>")
							.replace("%d", (rowNum + 1)+ "").replace(
									"%s",
									PageUtil
											.i18n("${hotel_room_floorName}"));
					isInsertRow = false;
				}else{
					//楼层名是否重复
					HotelFloor hotelFloor = hotelFloorBiz
							.findUniqueByProperty("name",
									floorCodesAry[1]);//根据名字获取楼层
					if(hotelFloor != null && hotelFloor.getCode() != Integer.parseInt(floorCodesAry[0])){
						errorInfos = errorInfos
								+ (PageUtil.i18n("${hotel_roomImport_floorNameRepeat}") + "<br>")
								.replace("%d", (rowNum + 1)+ "");
						isInsertRow = false;
					}
				}
			}
		}
		
		if(isInsertRow){
			HotelFloor hotelFloor=null;
			//1.根据编码查询楼层
			hotelFloorList = hotelFloorBiz
					.findBy("code",
							Integer.parseInt(floorCodesAry[0]));
			if(hotelFloorList != null && hotelFloorList.size()>0){
				if(!floorCodesAry[1].equalsIgnoreCase(hotelFloorList.get(0).getName())){
					hotelFloor=hotelFloorList.get(0);
					hotelFloorBiz.excuteHql(String.format(SQLUtil.getHQL("hotel.hotelFloorBiz.updateHotelFloorNameByCode"),"'"+floorCodesAry[1]+"'",floorCodesAry[0]), new Object[0]);
					hotelFloor.setName(floorCodesAry[1]);
					hotelFloorList.add(0,hotelFloor);
				}
			}else{
				hotelFloor = new HotelFloor();
				hotelFloor.setHotelBuilding(hotelBuildingList.get(0));
				hotelFloor.setCode(Integer.parseInt(floorCodesAry[0]));
				hotelFloor.setName(floorCodesAry[1]);
				hotelFloor.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				
				hotelFloorBiz.save(hotelFloor);
				hotelFloorList.add(0, hotelFloor);
			}
		}
		return isInsertRow;
	}
	//导入房间类型
	public boolean importRoomType(int rowNum){
		// hotelRoomTypeList is not reset here, but when a check fails the room step is skipped, so
		// the list is not read for that row.
		boolean isInsertRow = true;
		String[] roomTypeNamesAry = roomTypeNames.get(rowNum).split(",");
		for (int x = 0; x < roomTypeNamesAry.length; x++) {
			if (x == 0 && !roomTypeNamesAry[0].matches("[a-zA-Z0-9\u4e00-\u9fa5]{1,30}")) {//房间类型名称格式验证
				errorInfos = errorInfos
						+ (PageUtil.i18n("${hotel_roomImport_roomTypeNameFormatFail}") + "<br>")
								.replace("%d", (rowNum + 1)+ "");
				isInsertRow = false;
			}else if(x == 1 && !roomTypeNamesAry[1].matches("[0-9]{1,10}")){//床位数格式验证
				errorInfos = errorInfos
						+ (PageUtil.i18n("${hotel_roomImport_roomTypeBedCountFormatFail}") + "<br>")
								.replace("%d", (rowNum + 1)+ "");
				isInsertRow = false;
			}else if(x == 2 && !roomTypeNamesAry[2].matches("[0-9]{1,10}")){//可住人数格式验证
				errorInfos = errorInfos
						+ (PageUtil.i18n("${hotel_roomImport_roomTypeSurplusGuestCountFormatFail}") + "<br>")
								.replace("%d", (rowNum + 1)+ "");
				isInsertRow = false;
			}
		}
		
		if(isInsertRow){
			//是否已存在房间类型
			HotelRoomType hotelRoomType = new HotelRoomType();
			hotelRoomType.setName(roomTypeNamesAry[0]);
			hotelRoomTypeList = hotelRoomTypeBiz
					.getCheckTypeName(hotelRoomType);
			if (hotelRoomTypeList == null || hotelRoomTypeList.size() <= 0) {
				hotelRoomType.setBedCount(Short.parseShort(roomTypeNamesAry[1]));
				hotelRoomType.setMaxGuestCount(Short.parseShort(roomTypeNamesAry[2]));
				hotelRoomType.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				hotelRoomTypeBiz.save(hotelRoomType);
				hotelRoomTypeList.add(0, hotelRoomType);
			}
		}
		return isInsertRow;
	}

	
	/**
	 * Renames the rooms of the floor with the old prefix in one update, then syncs lock names. String.replace changes
	 * every occurrence: "A1A".replace("A","B") gives "B1B".
	 */
	@Override
	public void updateRoomName(String oldParticular,String newParticular,HotelFloor floor) {
		// The bulk update runs only when the floor has rooms. Lock names are then derived by
		// replacing the prefix in each room name of the loaded set.
		Set<HotelRoom> roomSet = floor.getHotelRooms();
		if(Validator.isNotNull(roomSet) && roomSet.size()>0){
			dao.updateRoomName(oldParticular, newParticular, floor.getId());
		}
		//房间修改，如果该房间关联了门锁，需要同步修改门锁关联房间的名字
		for(HotelRoom room:roomSet){
			HotelLock lock = hotelLockBiz.findUniqueBy("roomId", room.getId());
			if(lock != null){
				lock.setRoomName(room.getName().replace(oldParticular,newParticular));
				hotelLockBiz.merge(lock);
			}
		}
	} 
	
	@Override
	public List<HotelRoom> getRoomByFloorId(Integer id) {
		return dao.getRoomByFloorId(id);
	}
	
	/**
	 * With an id, the stored room takes the new particular, floor, name and remark, and its lock
	 * name follows. Without an id, a new room is created under the room type whose name is the
	 * localized public-room label, with a code from 1 to 128 among rooms of that type. Returns ok,
	 * or FAILD when no code is free.
	 */
	@Override
	public String editPublicRoom(HotelRoom hotelRoom) {
		String retStr = SUCCESS;
		if(Validator.isNotNull(hotelRoom.getId())){
			HotelRoom publicRoom = dao.get(hotelRoom.getId());
			publicRoom.setParticular(hotelRoom.getParticular());
			publicRoom.setHotelFloor(hotelRoom.getHotelFloor());
			publicRoom.setName(hotelRoom.getName());
			publicRoom.setRemark(hotelRoom.getRemark());
			//如果房间修改了，需要同步修改该房间下关联的门锁的房间名字
			HotelLock lock = hotelLockBiz.findUniqueBy("roomId", publicRoom.getId());
			if(lock != null){
				lock.setRoomName(publicRoom.getName());
				hotelLockBiz.merge(lock);
			}
			dao.merge(publicRoom);
		} else {
			HotelRoomType roomType = hotelRoomTypeBiz.findUniqueBy("name", 
					PageUtil.i18n("${hotel_roomType_publicRoom}"));
			hotelRoom.setHotelRoomType(roomType);
			//获取code
			List<Integer> codeList = dao.getPublicRoomCodeList(roomType.getId());
			Integer code = codeList != null && codeList.size() != 0 && codeList.get(0) != null ?
						   codeList.get(0) + 1 : 1;
						   
			//code可能会因删除导致出现中间存在空隙的问题 ，从而冲破128 ，所以从1循环抓取空隙
			if(code>128){
				List<Object> usedCodes= dao.findBySQL("select code from hotel_room where room_type_id = "+roomType.getId(), new Object[0]);
				for(int i=1 ;i<=128;i++ ){
					 boolean flag = true;
					for(Object usedCode:usedCodes){
						if(i==(Integer)usedCode){
							flag = false;
							break;
						}
					}
					if(flag){
					   code = i;
					   break;
					}
				}
			}							   

			if (code <= 128) {
				hotelRoom.setCode(code);
				hotelRoom.setStatus(HotelConstUtil.ROOM_STATUS_VACANCY);
				hotelRoom.setCreateTime(new Timestamp(new Date().getTime()));
				hotelRoom.setCreator(AuthPermUtil.getUsername());
				dao.merge(hotelRoom);
			} else {
				retStr = "FAILD";
			}
		}
		return retStr;
	}

	@Override
	public List<HotelRoom> getCheckPublicDoorName(HotelRoom hotelRoom) {
		return dao.getPublicDoorByNameAndId(hotelRoom);
	}
}
