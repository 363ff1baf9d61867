/*
 * Manages hotel areas (zones): it creates them with a sequential numeric code, edits them, links
 * rooms to them and unlinks them, lists an area's rooms as display beans, and pushes each enabled
 * lock's zone membership to its gateway. The area codes assigned on creation are the values that
 * sendCmdForSetLouckGroup packs into a fixed 24-character field for every lock. Room links are
 * added through the area's room set and removed through DAO calls keyed by area id or room ids.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.util.HotelLockUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelAreaBiz extends BaseBiz<HotelArea, IHotelAreaDao> implements IHotelAreaBiz {

	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
	@Autowired
	private IHotelLockBiz hotelLockBiz;
	
	@Override
	public void edit(HotelArea areaBean) {
		// A non-empty id means update: only name and remark are copied onto the loaded entity, so
		// code, creator and create time keep their first saved values.
		if(areaBean.getId()!=null && !areaBean.getId().equals("")) {
			HotelArea area = this.get(areaBean.getId());
			area.setName(areaBean.getName());
			area.setRemark(areaBean.getRemark());
			this.merge(area);
		}else {
			//新增的时候就需要区域的编号，最大编号加1
			synchronized (this) {
			// The lock on this service instance keeps two concurrent creates from reading the same
			// highest code; the first element of the code list is taken as that highest code, e.g.
			// 7 gives a new code of 8.
			String ower = AuthPermUtil.getUsername();
			long currTime = System.currentTimeMillis();
			List<Integer> codeList = dao.getAreaCodeList();
			Integer code;
			if(codeList==null || codeList.size()==0 || codeList.get(0)==null) {
				//初始值为1，因为0要用来表示未分区
				code =1;
			}else {
				code = codeList.get(0)+1;
			}
			HotelArea area = new HotelArea();
			area.setName(areaBean.getName());
			area.setRemark(areaBean.getRemark());
			area.setCreator(ower);//创建人
			area.setCreateTime(new Timestamp(currTime));//创建时间
			area.setCode(code);//区域编号
			this.save(area);
			}
		}
		
	}

	@Override
	public void saveRoomToArea(HotelArea areaBean,String ids) {
		// split never returns null or an empty array; an empty ids string gives one empty element,
		// which Integer.parseInt rejects with NumberFormatException.
		String[] roomIdArray = ids.split(",");
		if(roomIdArray!=null && roomIdArray.length!=0) {
			HotelArea area = this.get(areaBean.getId());
			Set<HotelRoom> retRoom = area.getHotelRoomSet();
			for(String roomId : roomIdArray) {
				// Each room added is a new object carrying only its id, placed into the loaded
				// area's own room set.
				HotelRoom room = new HotelRoom();
				room.setId(Integer.parseInt(roomId));
				retRoom.add(room);
			}
			area.setHotelRoomSet(retRoom);
		}
	}
	


	/**
	 * 设置锁的分区
	 */
	@Override
	public void sendCmdForSetLouckGroup(){
		List<HotelLock> lockList = hotelLockBiz.findBy("enable", true);
		String groupId = "0";
		for(HotelLock lock : lockList){
			HotelRoom room = hotelRoomBiz.get(lock.getRoomId());
			// A room with no area gets 24 zeros in the else branch.
			if(room.getHotelAreaSet().size()>0){
				groupId = "";
				for(HotelArea area : room.getHotelAreaSet()){
					groupId += area.getCode() + ",";
				}
				if(!groupId.equals("0")){
					// Drops the trailing comma left by the loop, e.g. codes 1 and 3 give "1,3,"
					// and then "1,3".
					groupId = groupId.substring(0, groupId.length()-1);
					//不足24位的话，就用0来补完
					String groupHex = "";
					for(String id : groupId.split(",")){
						groupHex +=  HotelLockUtil.toHexString(Integer.valueOf(id));
					}
					// Pads on the right with "0" up to 24 characters; a longer result is kept
					// whole.
					int groupHexLength = groupHex.length();
					if(groupHexLength < 24){
						for(int i=1; i<=24-groupHexLength;i++){
							groupHex += "0";
						}
					}
					groupId = groupHex;
				}else{
					groupId = "000000000000000000000000";
				}
			}else{
				groupId = "000000000000000000000000";
			}
			// "10" plus the 24-character field makes 26 characters, so toHexString receives 13 as
			// the length and the frame is "00", that length, then the data.
			String data = "10" + groupId;
			String length = HotelLockUtil.toHexString(data.length()/2);
			String setLockInfo = "00"+length+data; 
			HotelLockUtil.getGatewayData(setLockInfo, lock.getLockMac().trim().toUpperCase(), lock.getDeviceMac().trim().toUpperCase());
		}
	}
	
	@Override
	public void delRoomInArea(String areaId, String ids) {
		dao.delAreaRoomByAreaIdAndRoomId(areaId, ids);
	}
	
	@Override
	public List<HotelArea> getCheckAreaName(HotelArea areaBean) {
		return dao.getAreaByNameAndId(areaBean);
	}
	
	/**
	 * 删除分区同时需要删除分区里的房间
	 */
	@Override
	public void delete(String ids) {
		// Links between areas and rooms are removed before the area rows themselves.
		dao.delAreaRoomByAreaId(ids);
		this.deleteByIds(ids.split(","));
	}
	
	@Override
	public List<HotelRoomBean> getRoomList(String id) {
		// id must parse as an integer; an area with no rooms returns an empty list without calling
		// transformToBeanList.
		HotelArea hotelArea = get(Integer.valueOf(id));
		List<HotelRoom> roomList = new ArrayList<HotelRoom>();
		List<HotelRoomBean> roomBeanList = new ArrayList<HotelRoomBean>();
		Iterator<HotelRoom> roomIter = hotelArea.getHotelRoomSet().iterator();
		while(roomIter.hasNext()){
			roomList.add(roomIter.next());
		}
		if(roomList.size()!=0){
			roomBeanList = transformToBeanList(roomList);
		}
		return roomBeanList;
	}
	/**
	 * Every room needs a floor with a building and a room type, since their names are read without
	 * null checks.
	 */
	private List<HotelRoomBean> transformToBeanList(List<HotelRoom> roomList){
		List<HotelRoomBean> roomBeanList = new ArrayList<HotelRoomBean>();
		if(roomList != null){
			for(HotelRoom room : roomList){
				HotelRoomBean roomBean = new HotelRoomBean();
				roomBean.setId(room.getId());
				roomBean.setBuildingName(room.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(room.getHotelFloor().getName());
				roomBean.setRoomName(room.getName());
				roomBean.setRoomTypeName(room.getHotelRoomType().getName());
				roomBeanList.add(roomBean);
			}
		}
		return roomBeanList;
	}
	/**
	 * 将该房间从各区域移除
	 * @param ids 以逗号分隔的id列表
	 */
	@Override
	public void delAreaRoomByRoomId(String ids) {
		dao.delAreaRoomByRoomId(ids);
	}
	@Override
	public HotelArea getAreaNameByCode(int areaCode) {
		return dao.findUniqueBy("code", areaCode);
	}
}
