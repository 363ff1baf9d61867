/*
 * Serves the guest check-in report. getAll pages report rows into the grid, and exportReport
 * rebuilds the same filters from one query string and exports a slice of the matching rows.
 * delReportByPeriod deletes report data for a chosen period and prints success or none as JSON.
 * The building, floor, room and report bean fields carry the filters: getAll passes them as they
 * stand, while exportReport first fills them by parsing queryConditions. Every failure inside
 * these three methods is rethrown as ZKBusinessException.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.entity.HotelRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 酒店系统入住登记报表Action
 * 
 */
@Controller
@Scope("prototype")
public class HotelGuestCheckinReportAction extends ExportCrudAction<HotelPerson, IHotelPersonBiz> {

    /**
     * These filter holders start non-null, so the report queries get objects even when no filter
     * is sent.
     */
    private HotelReportBean reportBean = new HotelReportBean();
    private HotelBuilding building = new HotelBuilding();
    private HotelFloor floor = new HotelFloor();
    private HotelRoom room = new HotelRoom();
    
    @Autowired
    private IHotelReportBiz hotelReportBiz;
    //删除成功
    static final String DELETESUCCESS = "success";
    //无效删除
    static final String DELETENONE = "none";
    
    /**
     * @description 系统入住登记报表
     */
    @Override
    public String getAll() {
        try {
            // Paging and sorting parameters from the request go into the pager before the query;
            // the pager returned by the query is what gets written to the response.
            AuthPageUtil.putRequestParamToPager(request, pager);
            pager = hotelReportBiz.getGuestCheckinReport(pager, building, floor, room, reportBean);
            new AuthPageUtil().putPagerDataToResponse(request, response, pager, null);
        } catch (Exception e) {
            // A failed query answers as a business error.
            throw new ZKBusinessException(e);
        }
        return null;
    }
    
    /**
     * @description 导出入住登记报表
     */
    public void exportReport() {
    	try{
	            String queryConditions = request.getParameter("queryConditions");
	            // A missing queryConditions parameter makes split throw, which ends as a
	            // ZKBusinessException.
	            String[] conditionsAry = queryConditions.split("&");
	            if(conditionsAry != null && conditionsAry.length > 0){
	                for(String condition : conditionsAry){
	                    // A pair with no value, such as floor.id=, splits into one part because
	                    // split drops the trailing empty string, so it is skipped and that filter
	                    // stays unset.
	                    if(condition.split("=").length < 2){//条件值为空时不过滤
	                        continue;
	                    }
	                    // Keys are found with contains, tried in this order, and only the text
	                    // between the first and second = is kept. For example, building.id=3 sets
	                    // building id 3, and a non-numeric id makes parseInt throw.
	                    if(condition.contains("building.id")){//楼栋
	                        building.setId(Integer.parseInt(condition.split("=")[1]));
	                    }else if(condition.contains("floor.id")){//楼层
	                        floor.setId(Integer.parseInt(condition.split("=")[1]));
	                    }else if(condition.contains("room.id")){//房间
	                        room.setId(Integer.parseInt(condition.split("=")[1]));
	                    }else if(condition.contains("reportBean.guestName")){//姓名
	                        reportBean.setGuestName(condition.split("=")[1]);
	                    }else if(condition.contains("reportBean.startCheckinTime")){//开始时间
	                        reportBean.setStartCheckinTime(condition.split("=")[1]);
	                    }else if(condition.contains("reportBean.endCheckinTime")){//结束时间
	                        reportBean.setEndCheckinTime(condition.split("=")[1]);
	                    }else if(condition.contains("reportBean.certNumber")){//证件号码
	                        reportBean.setCertNumber(condition.split("=")[1]);
	                    }else if(condition.contains("reportBean.startCheckoutTime")){//开始离店
	                        reportBean.setStartCheckoutTime(condition.split("=")[1]);
	                    }else if(condition.contains("reportBean.endCheckoutTime")){//结束离店
	                        reportBean.setEndCheckoutTime(condition.split("=")[1]);
	                    }else if(condition.contains("sortName")){//排序字段
	                        pager.setOrderBy(condition.split("=")[1]);
	                    }else if(condition.contains("sortOrder")){//排序方式
	                        pager.setOrderType(condition.split("=")[1]);
	                    }
	                }
	            }
	            int count = 0 ;
	            Map<String, String> map = new HashMap<String, String>();
	            // Every matching row is fetched; the slice to export is cut from this list below.
	            List<HotelReportBean> data = hotelReportBiz.getGuestCheckinList(pager, building, floor, room, reportBean);
	            String recordStartStr = request.getParameter("recordstart");
	            String recordCountStr = request.getParameter("recordcount");
	            // recordstart is 1-based; without it the export starts at the first row, and
	            // without recordcount it covers every row.
	            int recordStart = (recordStartStr == null)? 1:Integer.parseInt(recordStartStr); 
	            int recordCount = (recordCountStr == null)? data.size():Integer.parseInt(recordCountStr); 
	            // count is the exclusive 1-based end. When the requested range reaches or passes
	            // the list's end it becomes size+1, so the export runs to the last row. With 50
	            // rows, start 11 and count 20 give count 31 (rows 11 to 30), while start 41 and
	            // count 20 give 51 (rows 41 to 50).
	            if(recordCount > data.size() || recordCount == data.size()|| recordStart + recordCount >data.size()){
	                count = data.size() +1;
	            }else{
	                 count = recordCount+recordStart;
	            }
	            List<HotelReportBean> exportData = new ArrayList<HotelReportBean>();
	            for(int i = recordStart; i< count ;i++){
	                // i-1 turns the 1-based position into the list index.
	                exportData.add(data.get(i-1));
	            }
	            exportNew(exportData, map, null, null);
    	}catch(Exception e){
    		throw new ZKBusinessException(e);
    	}
    }

    /**
     * @return the reportBean
     */
    public HotelReportBean getReportBean() {
        return reportBean;
    }

    /**
     * @param reportBean the reportBean to set
     */
    public void setReportBean(HotelReportBean reportBean) {
        this.reportBean = reportBean;
    }

    /**
     * @return the building
     */
    public HotelBuilding getBuilding() {
        return building;
    }

    /**
     * @param building the building to set
     */
    public void setBuilding(HotelBuilding building) {
        this.building = building;
    }

    /**
     * @return the floor
     */
    public HotelFloor getFloor() {
        return floor;
    }

    /**
     * @param floor the floor to set
     */
    public void setFloor(HotelFloor floor) {
        this.floor = floor;
    }

    /**
     * @return the room
     */
    public HotelRoom getRoom() {
        return room;
    }

    /**
     * @param room the room to set
     */
    public void setRoom(HotelRoom room) {
        this.room = room;
    }
    
   /**
     * 删除入住登记报表
     * 输出结果 success：删除成功，none：无效删除
     */
    public String delReportByPeriod(){
        String period = request.getParameter("timeSlotOfDel");
        JSONObject result = new JSONObject();
        try {
            //如果是删除成功，返回“删除成功”，各国家翻译为自己国家语言；如果没有要删除的数据，返回“无效删除”，各国家翻译为自己国家语言
            boolean isDelete = hotelReportBiz.delGuestCheckinReport(period);
            if(isDelete){
                result.put("result", DELETESUCCESS);
            }else{
                result.put("result", DELETENONE);
            }
        } catch (Exception e) {
            throw new ZKBusinessException(e);
        }
        // The JSON is printed only when the delete call returned; an exception skips it.
        printWriter(result);
        return null;
    }
}
