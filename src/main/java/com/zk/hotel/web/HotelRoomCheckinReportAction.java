/*
 * Produces the room check-in report. getAll pages report rows through hotelReportBiz using the
 * building, floor, room and reportBean fields, which are set through their setters. exportReport
 * fills those same fields, and the pager's sort, from an "&"-joined conditions string, loads the
 * full list and exports a 1-based slice selected by recordstart and recordcount. getAll resets
 * reportBean after responding.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 类描述：[报表Action类]<br> 
 */
@Controller
@Scope("prototype")
public class HotelRoomCheckinReportAction extends ExportCrudAction<HotelCheckinRegister,IHotelCheckinRegisterBiz>{

	/**
	 * Criteria holders start non-null so that the biz always receives objects even when the
	 * request sets none.
	 */
	private HotelReportBean reportBean=new HotelReportBean(); 
	private HotelBuilding building = new HotelBuilding();
	private HotelFloor floor = new HotelFloor();
	private HotelRoom room = new HotelRoom();
	
	@Autowired
	private IHotelReportBiz hotelReportBiz;
	
	/**
	 * 类描述：根据条件分页查询房间入住报表数据 <br>
	 */
	@Override
	public String getAll() {
		try {
			// Request parameters are copied into the pager before the query reads it.
			AuthPageUtil.putRequestParamToPager(request, pager);
			
			
			// The biz returns the filled pager, which replaces the field and is then written to
			// the response.
			pager = hotelReportBiz.getRoomCheckinReport(pager,building,floor,room, reportBean);
			
			
			new AuthPageUtil().putPagerDataToResponse(request, response, pager,	null);
			// Resets the date criteria once the page has been written.
			reportBean=new HotelReportBean();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
	
	public void exportReport(){
		try {
			String queryConditions = request.getParameter("queryConditions");
			String[] conditionsAry = queryConditions.split("&");
			if(conditionsAry != null && conditionsAry.length >0){
				for(String condition : conditionsAry){
					// A condition with an empty value splits into one piece and is skipped.
					if(condition.split("=").length < 2){//条件值为空时不过滤
						continue;
					}
					// Keys are matched with contains in this order, and the first branch that
					// matches takes the value.
					if(condition.contains("building.id")){
						building.setId(Integer.parseInt(condition.split("=")[1]));
					}else if(condition.contains("floor.id")){
						floor.setId(Integer.parseInt(condition.split("=")[1]));
					}else if(condition.contains("room.id")){
						room.setId(Integer.parseInt(condition.split("=")[1]));
					}else if(condition.contains("reportBean.startCheckinTime")){
						reportBean.setStartCheckinTime(condition.split("=")[1]);
					}else if(condition.contains("reportBean.endCheckinTime")){
						reportBean.setEndCheckinTime(condition.split("=")[1]);
					}else if(condition.contains("reportBean.startCheckoutTime")){
						reportBean.setStartCheckoutTime(condition.split("=")[1]);
					}else if(condition.contains("reportBean.endCheckoutTime")){
						reportBean.setEndCheckoutTime(condition.split("=")[1]);
					}else if(condition.contains("sortName")){
						pager.setOrderBy(condition.split("=")[1]);
					}else if(condition.contains("sortOrder")){
						pager.setOrderType(condition.split("=")[1]);
					}
				}
			}
			
			int count = 0;
			Map<String, String> map = new HashMap<String, String>();
			
			// Fetches the full list, which is then sliced in memory.
			List<HotelReportBean> data = hotelReportBiz.getRoomCheckinList(pager,building,floor,room, reportBean);
			String recordStartStr = request.getParameter("recordstart");
			String recordCountStr = request.getParameter("recordcount");
            int recordStart = recordStartStr==null?1:Integer.parseInt(recordStartStr);
            int recordCount = recordCountStr==null?data.size():Integer.parseInt(recordCountStr);
            // count is an exclusive 1-based bound: with 20 rows, recordstart 1 and recordcount 10,
            // count is 11 and rows 1 to 10 are exported; otherwise every row from recordstart
            // onward is exported.
            if(recordCount <= data.size() && recordCount != data.size() && (recordStart+recordCount) <= data.size()){
                count = recordCount + recordStart;
            }else{
                count = data.size() + 1;
            }
            List<HotelReportBean> exportData = new ArrayList<HotelReportBean>();
            for(int i = recordStart;i<count;i++){
            	// i-1 turns the 1-based row number into a list index.
            	exportData.add(data.get(i-1));
            }
			// The map passed here is always empty.
			exportNew(exportData, map, null, null);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}
	public HotelReportBean getReportBean() {
		return reportBean;
	}

	public void setReportBean(HotelReportBean reportBean) {
		this.reportBean = reportBean;
	}

	public HotelBuilding getBuilding() {
		return building;
	}
	
	public void setBuilding(HotelBuilding building) {
		this.building = building;
	}
	
	public HotelFloor getFloor() {
		return floor;
	}
	
	public void setFloor(HotelFloor floor) {
		this.floor = floor;
	}
	
	public HotelRoom getRoom() {
		return room;
	}
	
	public void setRoom(HotelRoom room) {
		this.room = room;
	}
	
	
}
