/*
 * Manages hotel buildings: it creates them with a code from 1 to 254, renames them and carries the
 * new name into room names, checks name and code uniqueness, and enables, disables or deletes them
 * together with their floors and rooms. On creation, once the highest code reaches 254, the lowest
 * free code is reused, and "FAILD" is returned when none is left. Floor and room changes go
 * through the floor and room services, before the building rows change.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelBuildingDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelBuildingBiz extends BaseBiz<HotelBuilding, IHotelBuildingDao> implements IHotelBuildingBiz {

	@Autowired
	private IHotelInfoBiz hotelInfoBiz;
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Override
	public HotelRoomBean getHotelBuildingInfo(HotelBuilding buildingBean) {
		// Fills a bean with the building's id, name and code plus its hotel's id and name; the
		// building and its hotel must both exist.
		HotelRoomBean roomBean = new HotelRoomBean(); 
		Integer buildingId = buildingBean.getId();
		HotelBuilding building = this.get(buildingId);
		HotelInfo hotelInfo = hotelInfoBiz.get(building.getHotelId());
		roomBean.setBuildingId(buildingId);//设置楼栋id
		roomBean.setBuildingName(building.getName());//设置楼栋名称
		roomBean.setHotelId(building.getHotelId());//设置酒店id
		roomBean.setHotelName(hotelInfo.getName());//设置酒店名称
		roomBean.setBuildingCode(building.getCode()); //设置楼栋编号
		return roomBean;
	}

	@Override
	public String edit(HotelBuilding buildingBean) {
		String retStr = "ok";
		if(buildingBean.getId() == null) {
			// Serializes code allocation within this service instance so two creates can't both
			// take the same highest code plus one.
			synchronized (this) {
				long currTime = System.currentTimeMillis();
				Timestamp timestamp = new Timestamp(currTime);
				String createOperator = AuthPermUtil.getUsername();
				List<Integer> codeList = dao.getBuildingCodeList();
				int code;
				if(codeList==null || codeList.size()==0 || codeList.get(0)==null) {
					 code=1;
				} else {
					code = codeList.get(0)+1;
				}
				// Example: if the highest code is 254, code becomes 255, so 1 to 254 are checked
				// against every stored code and the first missing one, say 3, is used.
				if(code>254){//楼栋的编号最多为254，超出时取最小的未用编号
					List<Object> usedCodes = dao.findBySQL("select code from hotel_building order by code asc");
					for(int i=1;i<255;i++){
						boolean flag=true;
						for(Object usedCode : usedCodes){
							if(i==(Integer)usedCode){
								flag = false;
								break;
							}
						}
						if(flag){
							code=i;
							break;
						}
					}
				}
				// Code is still 255 or more only when all of 1 to 254 are taken; then nothing is
				// saved and "FAILD" is returned.
				if(code < 255){
					HotelBuilding building = new HotelBuilding();
					building.setName(buildingBean.getName());
					building.setHotelId(buildingBean.getHotelId());
					building.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
					building.setCode(code);
					building.setCreator(createOperator);
					building.setCreateTime(timestamp);
					dao.save(building);
				}else{
					retStr = "FAILD";
				}
			}
		}else {// 修改
			HotelBuilding building = this.get(buildingBean.getId());
			String oldBuildName = building.getName();
			building.setName(buildingBean.getName());
			// Updates store the submitted code as given; the 1 to 254 allocation runs only on
			// creation.
			building.setCode(buildingBean.getCode());
			this.merge(building);	
			
			//update room name
			if(!oldBuildName.equals(buildingBean.getName())){
				// For each floor, updateRoomName gets the old building name plus the floor name
				// and the new equivalent, e.g. "A"+"1F" and "B"+"1F".
				Set<HotelFloor> floorSet = building.getHotelFloors();
				for(HotelFloor floor : floorSet){
					hotelRoomBiz.updateRoomName(oldBuildName+floor.getName(), buildingBean.getName()+floor.getName(), floor);
				} 
			} 
		}
		return retStr;
	}

	@Override
	public void delete(String ids) {
		// Rooms are deleted first, then floors, then the buildings, matching the chain room to
		// floor to building used in the lookups.
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
		List<HotelRoom> roomList = hotelRoomBiz.findIn("hotelFloor.hotelBuilding.id",idsInt);
		hotelRoomBiz.deleteRoom(roomList);
		List<HotelFloor> floorList = hotelFloorBiz.findIn("hotelBuilding.id",idsInt);
		hotelFloorBiz.delete(floorList);
		this.deleteByIds(ids.split(","));
		
	}

	@Override
	public boolean getCheckBuildingName(HotelBuilding building) {
		// Returns true when the DAO query finds no building and false otherwise.
		boolean result=true;
		List<HotelBuilding> list = dao.getBuildingByNameOrId(building);
		if(list!=null && list.size()>0){
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean getCheckBuildingCode(HotelBuilding building) {
		boolean result=true;
		List<HotelBuilding> list = dao.getBuildingByCodeOrId(building);
		if(list!=null && list.size()>0){
			result = false;
		}
		return result;
	}

	@Override
	public void enable(String ids) {
		hotelFloorBiz.enableByBuildindId(ids);//先更新楼层，再更新楼栋
		dao.updateBuildingStatusById(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
	}

	@Override
	public void disable(String ids) {
		hotelFloorBiz.disableByBuildingId(ids);//先更新楼层，再更新楼栋
		dao.updateBuildingStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
		
	}

	@Override
	public List<HotelBuilding> getEnableBuilding() {
		return dao.getEnableBuilding();
	}

	//是否使用
	@Override
	public boolean checkBuildingUse(Integer[] ids) {
		// True means no room-status record was found for any of these buildings.
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusListByBuildingId(ids);
		Boolean result = true;
		if(roomStatusList!=null && roomStatusList.size()>0){
			result = false;
		}
		return result;
	}

}
