/*
 * Backs the public-door (shared room) screens: it pages rooms of the public room type, opens the
 * edit window, feeds building trees and floor lists, checks names and room states, and exports
 * rooms through a report template. Paging handlers add HQL fragments to the inherited pager and
 * pass it with the entity to the page biz. Export rebuilds its own HQL from the query string the
 * page sends and slices the result by record start and count. The building field is filled through
 * its setter before getFloorByBuildingId reads its id. The other handlers write JSON, booleans or
 * result strings to the response and return null, or return a view name.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomExport;
import com.zk.hotel.entity.HotelRoomType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelPublicDoorAction extends ExportCrudAction<HotelRoom, IHotelRoomBiz> {
    /* Biz类 */
    //楼层biz类
    @Autowired
    private IHotelFloorBiz hotelFloorBiz;
    //房间类型 biz类
    @Autowired
    private IHotelRoomTypeBiz hotelRoomTypeBiz;
    //房区biz类
    @Autowired
    private IHotelAreaBiz hotelAreaBiz;
    /* 楼宇实体对象 */
    private HotelBuilding building = new HotelBuilding();
    /**
     * Report template handed to the exporter as templatePathSpecial.
     */
    private String xmlPath = "com/zk/hotel/export/hotelRoomReportTemplate.jrxml";

    @Override
    /**
     * 获取该酒店下的公共门信息
     */
    public String getAll() {
        // The include list comes from the findEmpIds parameter and the exclude list from
        // filterIds; each is rebuilt as integers before it is joined into the HQL.
        String findRoomIds = request.getParameter("findEmpIds");
        if (findRoomIds != null && !"".equals(findRoomIds)) {
            pager.putConnectHql(" and e.id in(" + toIdList(findRoomIds) + ")");
        }
        String filterRoomIds = request.getParameter("filterIds");
        if (filterRoomIds != null && !"".equals(filterRoomIds)) {
            pager.putConnectHql(" and e.id not in(" + toIdList(filterRoomIds) + ") ");
        }
        // Rooms on a floor or building whose status is 0 are left out of the page.
        pager.putConnectHql("  and e.hotelFloor.status != 0 and e.hotelFloor.hotelBuilding.status !=0 ");
        //查询出 公共房的类型（传入标准的字符串常量）
        HotelRoomType roomType = hotelRoomTypeBiz.findUniqueBy("name",
                PageUtil.i18n("${hotel_roomType_publicRoom}"));//不能写死
        // Setting the type on the entity makes it part of the criteria passed to the page biz
        // together with the pager.
        entity.setHotelRoomType(roomType);
        authPageBiz.responsePagerData(request, response, pager, entity, null);
        return null;
    }

    /**
     * Splits a comma list, skips blank items and parses each remaining item as an integer, so " 3,
     * ,5" becomes "3,5"; any non-numeric item throws NumberFormatException.
     */
    private String toIdList(String ids) {
        StringBuilder idList = new StringBuilder();
        for (String id : ids.split(",")) {
            if (id.trim().length() > 0) {
                if (idList.length() > 0) {
                    idList.append(",");
                }
                idList.append(Integer.parseInt(id.trim()));
            }
        }
        return idList.toString();
    }

    /**
     * 公共门 打开对应窗口
     * 
     * @return
     */
    public String openWindow() {
        List<HotelRoomType> typeList = biz.getRoomType();
        List<HotelBuilding> buildingList = biz.getEnableBuilding();
        request.setAttribute("typeList", typeList);
        request.setAttribute("buildingList", buildingList);
        //房间代码
        String id = request.getParameter("ids");
        if (id != null && !"".equals(id)) {
            HotelRoomBean room = biz.getRoomInfo(id);
            String particular = room.getParticular();
            String roomName = room.getName();
            request.setAttribute("id", id);
            request.setAttribute("room", room);
            if (room.getParticular() != null) {
                // position is where the particular text starts within the room name, for example
                // name "A101 east" with particular "east" gives 5, and -1 when it does not occur.
                request.setAttribute("position", roomName.indexOf(particular));
            }
        }
        return "opRoomWindow";
    }

    /**
     * 通过 buildingId 查询出相应的楼层
     * 
     * @return
     */
    public String getFloorByBuildingId() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The building id is bound from the request into the building field before this runs.
            List<HotelFloor> floorList = hotelFloorBiz.getEnableFloorByBuildingId(building.getId());
            // A null floor list still answers with an empty rows array.
            if (floorList != null) {
                for (HotelFloor hotelFloor : floorList) {
                    JSONObject json = new JSONObject();
                    json.put("id", hotelFloor.getId());
                    json.put("name", hotelFloor.getName());
                    jsonArray.put(json);
                }
            }
            jsonObject.put("rows", jsonArray);

            printWriter(jsonObject);

            return null;

        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * @remark 获取启用楼宇信息，用于树
     */
    public String getEnableTreeBuilding() {
        JSONObject json = biz.getEnableTreeBuilding();
        // An empty tree object writes nothing to the response.
        if (json.length() != 0) {
            printWriter(json);
        }
        return null;
    }

    /**
     * @remark 获取禁用楼宇信息，用于树
     */
    public String getDisableTreeBuilding() {
        JSONObject json = biz.getDisableTreeBuilding();
        if (json.length() != 0) {
            printWriter(json);
        }
        return null;
    }

    /**
     * @remark 删除房间信息
     */
    public String delete() {
        String ids = request.getParameter("ids");
        biz.delete(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 公共门 和 房间检查退房处理
     * 
     * @return
     */
    public String checkRoomOpWindow() {
        // The ids value is inherited from the base action, not read here.
        Integer result = biz.getCheckRoomOpWindow(ids);
        printWriter(result);
        return null;
    }

    /**
     * @remark 检测房间名是否重复 重复则返回true，并显示
     */
    public String isRoomNameRepeat() {
        String indexList = request.getParameter("indexList");
        // Compares the entity's name using the inherited ids and the indexList parameter; the
        // boolean is written directly.
        boolean result = biz.isRoomNameRepeat(entity, ids, indexList);
        printWriter(result);
        return null;
    }

    /**
     * 公共门的检查房间状态
     * 
     * @return
     */
    public String checkRoomOperate() {
        try {
            JSONObject json = new JSONObject();
            if (ids != null && !"".equals(ids)) {
                json = biz.getCheckRoomOperate(ids);
            } else {
                // Without ids the answer is ret 400 and the biz is not called.
                json.put("ret", 400);
            }
            printWriter(json);
            return null;
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * @remark 导出所有的房间信息
     */
    public String export() {
        try {
            String queryConditions = request.getParameter("queryConditions");
            // Each condition is a name=value pair, and the value is taken after the first '='. A
            // pair with no value is skipped; any failure is turned by the catch below into exportResult 2.
            String[] conditionsAry = queryConditions.split("&");
            //楼层id
            String floorId = "";
            //楼宇id
            String buildingId = "";
            
            
            if (conditionsAry!=null && conditionsAry.length > 0) {
                for (String condition : conditionsAry) {
                    if (condition.split("=").length < 2) {//条件值为空时不过滤
                        continue;
                    }
                    //排序列名
                    if (condition.contains("sortName")) {
                        String sortName = condition.split("=")[1];
                        if (sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                            pager.setOrderBy(sortName);
                        }
                    }
                    
                    //排序类型
                    else if (condition.contains("sortOrder")) {
                        String sortOrder = condition.split("=")[1];
                        if ("asc".equalsIgnoreCase(sortOrder) || "desc".equalsIgnoreCase(sortOrder)) {
                            pager.setOrderType(sortOrder);
                        }
                    }
                    
                    //楼层id
                    else if (condition.contains("entity.hotelFloor.id")) {
                        floorId = condition.split("=")[1];
                    }
                    
                    //楼宇id
                    else if (condition.contains("entity.hotelFloor.hotelBuilding.id")) {
                        buildingId = condition.split("=")[1];
                    }
                    
                }
            }
            StringBuffer hqlBuffer = new StringBuffer("from HotelRoom hr where 1 = 1");
            //楼层Id 和 楼宇Id
            if (Validator.isNotNull(floorId)) {
                if (Validator.isNotNull(pager.getOrderBy())) {
                    hqlBuffer.append(" and hr.hotelFloor.id = " + Integer.parseInt(floorId));
                    hqlBuffer.append(" order by " + pager.getOrderBy() + " " + pager.getOrderType());
                } else {
                    hqlBuffer.append(" and hr.hotelFloor.id = " + Integer.parseInt(floorId));
                }
            }else if (Validator.isNotNull(buildingId)) {
                if (Validator.isNotNull(pager.getOrderBy())) {
                    hqlBuffer.append(" and hr.hotelFloor.hotelBuilding.id = " + Integer.parseInt(buildingId));
                    hqlBuffer.append(" order by " + pager.getOrderBy() + " " + pager.getOrderType());
                } else {
                    hqlBuffer.append(" and hr.hotelFloor.hotelBuilding.id = " + Integer.parseInt(buildingId));
                }
            }else if (Validator.isNotNull(pager.getOrderBy())) {
                hqlBuffer.append(" order by " + pager.getOrderBy() + " " + pager.getOrderType());
            }
            // All matching rooms are loaded; slicing happens in memory below.
            List<HotelRoom> hotelRoomList = biz.find(hqlBuffer.toString(), new Object[0]);
            int count = 0;
            String recordStartStr = request.getParameter("recordstart");
            String recordCountStr = request.getParameter("recordcount");
            // recordstart is 1-based, and recordcount defaults to every room found.
            int recordStart = recordStartStr == null ? 1 : Integer.parseInt(recordStartStr);
            int recordCount = recordCountStr == null ? hotelRoomList.size() : Integer.parseInt(recordCountStr);
            // count is the exclusive end of the 1-based loop. With 10 rooms, start 3 and count 4
            // it is 7, exporting rooms 3 to 6; with start 8 and count 4 it is 11, exporting rooms
            // 8 to 10.
            if (recordCount <= hotelRoomList.size()) {
                if (recordCount != hotelRoomList.size()) {
                    //如果起始位置加上要查询的数量的值小于房间信息总数
                    if ((recordStart + recordCount) <= hotelRoomList.size()) {
                        count = recordCount + recordStart;
                    } else {
                        //超出房间总数时导出到最后一条
                        count = hotelRoomList.size() + 1;
                    }
                } else {//获取全部
                    count = hotelRoomList.size() + 1;
                }
            } else {//如果要查询的数量大于房间总数，则导出到最后一条
                count = hotelRoomList.size() + 1;
            }
           
            List<HotelRoomExport> exportDataList = new ArrayList<HotelRoomExport>();
            List<String> pageHeaderParamList = new ArrayList<String>();
            Map<String, Object> other = new HashMap<String, Object>();
            // The empty header list, field constraints and content conversions are passed with the
            // request, response, template and resource bundle to exportNew.
            other.put("pageHeaderParam", pageHeaderParamList);
            other.put("response", response);
            other.put("request", request);
            other.put("exportType", "special");
            other.put("templatePathSpecial", xmlPath);
            other.put("bundlePath", "com.zk.hotel.local.hotel");
            Map<String, String> fieldConstraint = new HashMap<String, String>();
            other.put("fieldConstraint", fieldConstraint);
            Map<String, List<String>> converContent = new HashMap<String, List<String>>();
            other.put("contentConver", converContent);
            for (int i = recordStart; i < count; i++) {
                HotelRoomExport hotelRoomExport = new HotelRoomExport();
                // The loop index is 1-based, so i-1 addresses the list.
                HotelFloor hotelFloor = hotelRoomList.get(i-1).getHotelFloor();
                hotelRoomExport.setBuildingName(hotelFloor.getHotelBuilding().getName());
                hotelRoomExport.setBuildingCode(hotelFloor.getHotelBuilding().getCode());
                hotelRoomExport.setFloorName(hotelFloor.getName());
                hotelRoomExport.setFloorCode(hotelFloor.getCode());
                hotelRoomExport.setHotelRoomName(hotelRoomList.get(i-1).getName());
                hotelRoomExport.setHotelRoomCode(hotelRoomList.get(i-1).getCode());
                //特别信息
                hotelRoomExport.setParticular(hotelRoomList.get(i-1).getParticular());
                hotelRoomExport.setHotelRoomTypeName(hotelRoomList.get(i-1).getHotelRoomType().getName());
                hotelRoomExport.setBedCount(hotelRoomList.get(i-1).getHotelRoomType().getBedCount());
                hotelRoomExport.setMaxGuestCount(hotelRoomList.get(i-1).getHotelRoomType().getMaxGuestCount());
                exportDataList.add(hotelRoomExport);
            }
            return exportNew(exportDataList, null, null, other);

        } catch (Exception e) {
            // Any failure sets exportResult to 2 before it is rethrown as a RuntimeException.
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }

	/**
	 * Holds the building whose id selects the floors in getFloorByBuildingId.
	 */
	public HotelBuilding getBuilding() {
		return building;
	}

	public void setBuilding(HotelBuilding building) {
		this.building = building;
	}

    /**
     * @remark 修改公共门的名字
     */
    public String editPublicRoom() {
        // Any biz result other than "ok" gets the localized hotel_pubRoom_transfinite message.
        retStr = biz.editPublicRoom(entity);
        if (!retStr.equals("ok")) {
            msgStr = PageUtil.i18n("${hotel_pubRoom_transfinite}");
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 选择公共门
     * @return
     */
    public String hotelChoosePublicRoom() {
        // Returns the view name for the public door chooser.
        return "choosePublicDoor";
    }

    public void getPublicRoomName() throws org.codehaus.jettison.json.JSONException {
        JSONObject json = new JSONObject();
        String roomNames = "";
        String roomCodes = "";
        String roomIds = request.getParameter("roomIds");
        // Each id is parsed and loaded in order; an empty roomIds yields one empty item and fails
        // parsing.
        String[] ids = roomIds.split(",");
        for (String id : ids) {
            HotelRoom pubRoom = biz.get(Integer.parseInt(id));
            roomNames += pubRoom.getName() + ",";
            roomCodes += pubRoom.getCode() + ",";
        }
        // Names and codes are comma-joined with the trailing comma removed, so they line up by
        // position with roomIds.
        json.put("publicRoomNames", roomNames.substring(0, roomNames.length() - 1));
        json.put("publicRoomCodes", roomCodes.substring(0, roomCodes.length() - 1));

        printWriter(json);

    }

    /**
     * 判断公共门是否已存在于所选房区中
     * @throws Exception
     */
    public void isPublicRoomExistInRoomArea() throws Exception {
        String areaIds = request.getParameter("areaIds");
        String roomIds = request.getParameter("roomIds");
        String[] areaIdArray = areaIds.split(",");
        String[] roomIdArray = roomIds.split(",");
        List<String> foundRoomNames = new ArrayList<String>();
        // An empty areaIds skips the search and the answer is an empty name list.
        if (!"".equals(areaIds)) {
            for (String areaId : areaIdArray) {
                HotelArea hotelArea = hotelAreaBiz.get(Integer.parseInt(areaId));
                for (String roomId : roomIdArray) {
                    if (hotelArea.getHotelRoomSet().size() > 0) {
                        Set<HotelRoom> hotelRooms = hotelArea.getHotelRoomSet();
                        for (HotelRoom hotelRoom : hotelRooms) {
                            // Room ids are compared as strings against each room held by the area,
                            // collecting names of selected rooms already assigned there.
                            if (roomId.equals(hotelRoom.getId().toString())) {
                                foundRoomNames.add(hotelRoom.getName());
                            }
                        }
                    }
                }
            }
        }
        // A room found in several areas is reported once; the HashSet does not keep the original
        // order.
        HashSet uniqueRoomNames = new HashSet(foundRoomNames);
        List<String> message = new ArrayList<String>();
        message.clear();
        message.addAll(uniqueRoomNames);
        JSONObject json = new JSONObject();
        String tempResult = "";
        if (message.size() > 0) {
            for (String roomName : message) {
                tempResult += roomName + ",";
            }
            json.put("publicRoomNames", tempResult.substring(0, tempResult.length() - 1));
        } else {
            json.put("publicRoomNames", "");
        }
        printWriter(json);
    }

    /**
     * 判断录入公共门的名字是否重复
     * @return
     */
    public String checkPublicDoorName() {
        List<HotelRoom> list = biz.getCheckPublicDoorName(entity);
        // true means no room with that name was found, so the entered name is free.
        Boolean result = list == null || list.size() <= 0 ? true : false;
        printWriter(result);
        return null;
    }

}
