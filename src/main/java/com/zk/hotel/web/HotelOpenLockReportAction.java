/*
 * Serves the door-opening report as a paged list and as an export, filtered by building, floor,
 * room and an opening time range. getAll and exportReport both pass the building, floor and room
 * objects, the openLockBean filter and the inherited pager to IHotelReportBiz. getAll takes paging
 * from the request. exportReport fills those filters by parsing a queryConditions string, then
 * slices the rows by recordstart and recordcount before calling the inherited exportNew.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelOpenLockReportBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelOpenLockReportAction extends ExportCrudAction<HotelCheckinRegister, IHotelCheckinRegisterBiz> {
	
	/**
	 * Time-range filter, exposed through its getter and setter; reset after each getAll.
	 */
	private HotelOpenLockReportBean openLockBean = new HotelOpenLockReportBean();
	/**
	 * Location filters; exportReport sets only their ids, and they are passed as they stand to the
	 * report queries.
	 */
	private HotelBuilding building = new HotelBuilding();
	private HotelFloor floor = new HotelFloor();
	private HotelRoom room = new HotelRoom();
	
	@Autowired
	private IHotelReportBiz hotelReportBiz;
	
	/**
	 * Fills the pager from the request, runs the report with the current filters, writes the page
	 * and returns null.
	 */
	@Override
	public String getAll() {
		try {
			//设置每页前端传过来的数据条数
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelReportBiz.getOpenLockReport(pager, building, floor, room, openLockBean);
			//将pager中查询数据放到response向前端发送
			new AuthPageUtil().putPagerDataToResponse(request,response,pager,null);
			// Only openLockBean is reset here; building, floor and room keep their values on this
			// instance.
			openLockBean = new HotelOpenLockReportBean();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
	
	/**
	 * Rebuilds the filters from queryConditions, which holds '&'-separated name=value pairs
	 * matched by substring, then exports the selected rows; an absent parameter fails at split and
	 * is rethrown as a business exception.
	 */
	public void exportReport() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			String[] conditionsAry = queryConditions.split("&");
			if (conditionsAry!=null && conditionsAry.length>0) {
				for (String condition : conditionsAry) {
					// Empty values such as "floor.id=" split into one element and are skipped.
					if (condition.split("=").length < 2) {//条件值为空时不过滤
						continue;
					}
					// The checks run in order, so each pair sets at most one filter; ids must be
					// integers or parsing fails.
					if (condition.contains("building.id")) {
						building.setId(Integer.parseInt(condition.split("=")[1]));
					} 
					else if (condition.contains("floor.id")) {
						floor.setId(Integer.parseInt(condition.split("=")[1]));
					} 
					else if (condition.contains("room.id")) {
						room.setId(Integer.parseInt(condition.split("=")[1]));
					}
					else if (condition.contains("openLockBean.timeLockStart")) {
						String timeStart = condition.split("=")[1];
						// Encoded spaces are restored so the value can match Timestamp.valueOf's
						// yyyy-mm-dd hh:mm:ss form.
						if (timeStart.contains("%20")) {
							timeStart = timeStart.replace("%20", " ");
						}
						openLockBean.setTimeLockStart(Timestamp.valueOf(timeStart));
					} 
					else if (condition.contains("openLockBean.timeLockEnd")) {
						String timeEnd = condition.split("=")[1];
						if (timeEnd.contains("%20")) {
							timeEnd = timeEnd.replace("%20", " ");
						}
						openLockBean.setTimeLockEnd(Timestamp.valueOf(timeEnd));
					}
					else if (condition.contains("sortName")) {
						pager.setOrderBy(condition.split("=")[1]);
					} else if (condition.contains("sortOrder")) {
						pager.setOrderType(condition.split("=")[1]);
					}
				}
			}
			
			int count = 0;
			String recordStartStr = request.getParameter("recordstart");
			String recordCountStr = request.getParameter("recordcount");
			Map<String, String> map = new HashMap<String, String>();
			List<HotelOpenLockReportBean> data = hotelReportBiz.getOpenLockList(pager, building, floor, room, openLockBean);
			// Slicing is 1-based: with 20 rows, start 5 and count 10 give count = 15 and rows 5 to
			// 14. Any range not fully inside the data exports from recordStart to the end.
			int recordStart = recordStartStr==null ? 1 :Integer.parseInt(recordStartStr);
			int recordCount = recordCountStr==null ? data.size() :Integer.parseInt(recordCountStr);
			if (recordCount<=data.size() && recordCount!=data.size() && (recordStart+recordCount<=data.size())) {
				count = recordCount + recordStart;
			} else {
				count = data.size() + 1;
			}
			List<HotelOpenLockReportBean> exportData = new ArrayList<HotelOpenLockReportBean>();
			for (int i=recordStart; i<count; i++) {
				// Converts the 1-based position to the list index.
				exportData.add(data.get(i-1));
			}
			this.exportNew(exportData, map, null,null);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}
	
	
	public HotelOpenLockReportBean getOpenLockBean() {
		return openLockBean;
	}

	public void setOpenLockBean(HotelOpenLockReportBean openLockBean) {
		this.openLockBean = openLockBean;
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
