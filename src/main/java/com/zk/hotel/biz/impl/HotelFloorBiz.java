/*
 * Manages hotel floors on top of the generic persistence in BaseBiz. edit either creates a floor
 * with a code assigned per building, or renames and recodes an existing floor; a name change is
 * passed on to the room service. deleteById removes the floors' rooms before the floors
 * themselves. The status, lookup and existence methods pass through to the DAO or to the building
 * and room-status services. getBuildingStatusByFloorId reduces a set of floors to one building
 * status and prefers a disabled building.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelFloorDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelFloorBiz extends BaseBiz<HotelFloor, IHotelFloorDao> implements IHotelFloorBiz {

    @Autowired
    private IHotelBuildingBiz hotelBuildingBiz;

    @Autowired
    private IHotelRoomBiz hotelRoomBiz;

    @Autowired
    private IHotelRoomStatusBiz hotelRoomStatusBiz;

    @Override
    public String edit(HotelFloor floorBean) {
	String retStr = "ok";
	if (floorBean.getId() == null) {// 新增楼层
	    // The lock makes reading the highest code and saving the new floor one step for callers of
	    // this instance, so two adds running at once on this object cannot compute the same code.
	    synchronized (this) {
		long currTime = System.currentTimeMillis();
		Timestamp timestamp = new Timestamp(currTime); // 当前系统时间戳
		String createOperator = AuthPermUtil.getUsername(); // 当前操作user
		Integer buildingId = floorBean.getHotelBuilding().getId();
		HotelBuilding building = hotelBuildingBiz.get(buildingId);
		// The first element is used as the base for the next code: a list starting with 7 gives
		// code 8, and an empty list or a null first entry gives 1.
		List<Integer> codeList = dao.getFloorCodeList(buildingId);
		Integer code = null;
		if (codeList == null || codeList.size() == 0 || codeList.get(0) == null) { // 未有楼层时
		    code = 1;
		} else {
		    code = codeList.get(0) + 1;
		}
		// 编号超出上限时，寻找 1~254 之间未被占用的编号
		if (code > 254) {
		    List<Object> usedCodes = dao.findBySQL("select code from hotel_floor where building_id = " + buildingId);
		    for (int i = 1; i <= 254; i++) {
			boolean flag = true;
			for (Object usedCode : usedCodes) {
			    if (i == (Integer) usedCode) {
				flag = false;
				break;
			    }
			}
			if (flag) {
			    code = i;
			    break;
			}
		    }
		}
		// If all 254 codes are taken, code stays above 254 and "FAILD" is returned without saving
		// anything.
		if (code < 255) {
		    HotelFloor floor = new HotelFloor();
		    building.setId(buildingId);
		    floor.setName(floorBean.getName());
		    // A new floor takes its status from the building it belongs to.
		    floor.setStatus(building.getStatus());
		    floor.setHotelBuilding(building);
		    floor.setCode(code);
		    floor.setCreator(createOperator);
		    floor.setCreateTime(timestamp);
		    save(floor);
		} else {
		    retStr = "FAILD";
		}
	    }
	} else {// 更新楼层
	    // Unlike creation, the update path writes the given code directly, without the free-code
	    // search.
	    HotelFloor floor = get(floorBean.getId());
	    String oldFloorName = floor.getName();
	    String buildName = floor.getHotelBuilding().getName();
	    floor.setName(floorBean.getName());
	    floor.setCode(floorBean.getCode());
	    merge(floor);
	    // Room names are matched by building name followed by floor name, so "A" + "1F" becomes
	    // "A" + "2F". Rooms are only renamed when the floor name actually changed.
	    if (!oldFloorName.equals(floorBean.getName())) {
		hotelRoomBiz.updateRoomName(buildName + oldFloorName, buildName + floor.getName(), floor);
	    }
	}
	return retStr;
    }

    @Override
    public void deleteById(String ids) {
	// ids is a comma-separated id string. The rooms on these floors are deleted first, and then
	// the floors.
	Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
	List<HotelRoom> roomList = hotelRoomBiz.findIn("hotelFloor.id", idsInt);
	hotelRoomBiz.deleteRoom(roomList);
	String[] idArray = ids.split(",");
	this.deleteByIds(idArray);
    }

    @Override
    public List<HotelFloor> getCheckFloorName(HotelFloor floor) {
	return dao.getFloorByNameAndId(floor);
    }

    @Override
    public List<HotelFloor> getCheckFloorCode(HotelFloor floor) {
	return dao.getFloorByCodeAndId(floor);
    }

    @Override
    public void enableById(String ids) {
	dao.updateFloorStatusById(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
    }

    @Override
    public void enableByBuildindId(String ids) {
	dao.updateFloorStatusByBuildingId(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
    }

    @Override
    public void disableById(String ids) {
	dao.updateFloorStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
    }

    @Override
    public void disableByBuildingId(String ids) {
	dao.updateFloorStatusByBuildingId(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
    }

    @Override
    public HotelRoomBean getBuildingStatusByFloorId(String ids) {
	HotelRoomBean roomBean = new HotelRoomBean();
	List<HotelFloor> floorList = dao.getFloorListById(ids);
	List<HotelRoomBean> beanList = transformToList(floorList);
	if (beanList == null || beanList.size() == 0) {
	    return roomBean;
	}
	for (HotelRoomBean beanObject : beanList) {
	    // Statuses are compared as strings. The first floor whose building is disabled decides the
	    // result.
	    if (beanObject.getStatus().toString().equals(HotelConstUtil.GENERAL_STATUS_DISABLED.toString())) {
		roomBean.setStatus(beanObject.getStatus());
		roomBean.setBuildingName(beanObject.getBuildingName());
		roomBean.setFloorName(beanObject.getFloorName());
		break;
	    }
	}
	if (roomBean.getStatus() != null && roomBean.getStatus().toString().equals(HotelConstUtil.GENERAL_STATUS_DISABLED.toString())) {
	    return roomBean;
	}
	// When no building is disabled, the first floor's building is returned. An empty lookup
	// returns a bean whose fields are all unset.
	roomBean.setStatus(beanList.get(0).getStatus());
	roomBean.setBuildingName(beanList.get(0).getBuildingName());
	roomBean.setFloorName(beanList.get(0).getFloorName());
	return roomBean;
    }

    @Override
    public List<HotelFloor> getEnableFloor() {
	return dao.getEnableFloor();
    }

    private List<HotelRoomBean> transformToList(List<HotelFloor> floorList) {
	List<HotelRoomBean> beanList = new ArrayList<HotelRoomBean>();
	if (floorList != null) {
	    for (HotelFloor floor : floorList) {
		HotelRoomBean bean = new HotelRoomBean();
		bean.setId(floor.getHotelBuilding().getId());
		bean.setBuildingName(floor.getHotelBuilding().getName());
		bean.setFloorName(floor.getName());
		// The bean carries the building's id and status, not the floor's.
		bean.setStatus(floor.getHotelBuilding().getStatus().intValue());
		beanList.add(bean);
	    }
	}
	return beanList;

    }

    @Override
    public List<HotelFloor> getEnableFloorByBuildingId(Integer id) {
	return dao.getEnableFloorByBuildingId(id);
    }

    @Override
    public boolean checkFloorUse(Integer[] idsArr) {
	List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusListByFloorId(idsArr);
	boolean result = true;
	if (roomStatusList == null || roomStatusList.size() <= 0) {
	    result = true;
	} else {
	    result = false;
	}
	return result;
    }

    @Override
    public boolean isExistBuilding() {
	List<HotelBuilding> list = hotelBuildingBiz.getEnableBuilding();
	return list != null && list.size() > 0;
    }

    @Override
    public boolean isExistFloor() {
	List<HotelFloor> list = getEnableFloor();
	return list != null && list.size() > 0;
    }
}
