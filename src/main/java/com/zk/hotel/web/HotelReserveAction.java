/*
 * Serves the reservation screens: each public method reads request parameters, calls the
 * reservation business object (biz) or one of the injected room-status, sub-order, guest,
 * check-in-register and detail services, and writes JSON or a Boolean through printWriter, or a
 * save result through writerRetResult. getRoomsForReserve builds a room-by-date availability grid
 * from one full load of room-status rows. saveReserve, delete and deletes create or remove
 * reservations, and the deletes also remove the reservation's room-status and detail rows. The
 * remaining methods look up guests and reservations by room and date, mobile number or
 * certificate. Prototype scope gives each lookup of this controller a fresh instance.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelReserveManageDetailsBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 预订管理Action
 */

@Scope("prototype")
@Controller
public class HotelReserveAction extends CrudAction<HotelReservation, IHotelReserveBiz> {

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;

	@Autowired
	private IHotelGuestBiz hotelGuestBiz;

	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

	/**
	 * Used by delete and deletes to remove the detail rows tied to a reservation id.
	 */
	@Autowired
	private IHotelReserveManageDetailsBiz hotelReserveManageDetailsBiz;

	/**
	 * 根据起始日期、结束日期、房型获取可预订的房间
	 */
	public void getRoomsForReserve() {
		try {

			String roomType = "";
			try {
				// An absent parameter becomes an empty string; a present value is URL-decoded as
				// UTF-8 because it may arrive percent-encoded.
				roomType = Validator.isNotNull(request.getParameter("roomType")) ? URLDecoder.decode(request.getParameter("roomType"), "UTF-8") : "";
			} catch (UnsupportedEncodingException e) {
				// Every Java runtime must support UTF-8, so this path is not expected to run.
				throw new RuntimeException(e);
			}
			String startDate = request.getParameter("startDate");
			String endDate = request.getParameter("endDate");

			// Hotel settings come from the servlet application scope; when they are absent, the
			// response is an empty JSON object.
			HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");

			JSONObject result = new JSONObject();

			if (hotelInfo != null) {
				// 可预订的房间时间段，填写时长。使用酒店的可提前预订天数
				short interval = hotelInfo.getAdvanceBookDays() == null ? 0 : hotelInfo.getAdvanceBookDays();

				// Without a startDate the grid starts today and spans advanceBookDays days; with 0
				// days the status arrays below stay empty.
				Calendar calendarNow = Calendar.getInstance();

				// 点击订单触发的日期条件查询
				if (startDate != null && !"".equals(startDate)) {
					SimpleDateFormat sdfShort = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
					// A date that does not match the system short format throws ParseException,
					// which is rethrown below as ZKBusinessException.
					Date daystart = sdfShort.parse(startDate);
					calendarNow.setTime(daystart);

					long days = HotelTimeUtil.daysBetween(startDate, endDate, "short");
					// Adding one counts both ends: if daysBetween reports 2, the grid gets 3
					// columns, the start day through the end day. Spans above 32766 days do not
					// fit the short cast.
					interval = (short) (days + 1);
				}

				// 可预订的房间时间段集合
				List<String> dateList = biz.pieceDate(calendarNow, interval);

				// 返回一个数组：日期列表
				JSONArray dateArray = new JSONArray();
				for (String date : dateList) {
					dateArray.put(date);
				}

				// 按房型查询房间
				List<HotelRoom> hotelRoomList = biz.pieceRoom(null, null, roomType, null);

				// 构造一个房间的列表：根据列索引所占的房间
				JSONArray roomArray = new JSONArray();
				JSONObject roomObj = null;
				for (HotelRoom room : hotelRoomList) {
					// 公共房 过滤掉
					if (!PageUtil.i18n("${hotel_roomType_publicRoom}").equals(room.getHotelRoomType().getName())) {
						roomObj = new JSONObject();
						roomObj.put("id", room.getId());
						roomObj.put("name", room.getName());
						roomObj.put("building", room.getHotelFloor().getHotelBuilding().getName());
						roomObj.put("floor", room.getHotelFloor().getName());
						roomObj.put("type", room.getHotelRoomType().getName());
						roomObj.put("guestCount", room.getHotelRoomType().getMaxGuestCount());
						roomArray.put(roomObj);
					}
				}

				// 构造一个房间对应预订状态的数组
				// 构造一个二维数组，第一层是房间，第二层是时间，横纵坐标就可以对应其中的状态;
				// 使用JsonObject来构造：房间ID为key值；时间集合（状态）为value
				JSONObject statusObject = new JSONObject();
				JSONArray perRoomStatusArray = null;

				// 增加一次全部房间-日期查询，后续不用再反复查询数据库
				List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getAll();

				Calendar calendarTemp = null;
				int l = hotelRoomList.size();
				// 以房间为纬度，构造房间状态数组，数组内部元素为时间维度房间状态
				for (int i = 0; i < l; i++) {
					// Calendar是可修改的，每次使用前，还原一下
					calendarTemp = (Calendar) calendarNow.clone();
					perRoomStatusArray = new JSONArray();
					// 还是这个时间维度
					for (int j = 0; j < interval; j++) {
						perRoomStatusArray.put(biz.getStatusByRoomDate(hotelRoomList.get(i).getId(), calendarTemp, roomStatusList, hotelInfo));

						// 使用同一个变量之后，没有nextdate
						calendarTemp.add(Calendar.DAY_OF_MONTH, 1);
					}

					// Keys are room ids as strings; the j-th entry of each array is the status for
					// the grid's first day plus j days.
					statusObject.put(String.valueOf(hotelRoomList.get(i).getId()), perRoomStatusArray);
				}

				result.put("dateArray", dateArray);
				result.put("roomArray", roomArray);
				result.put("statusObject", statusObject);

			}
			// The response is written even when hotelInfo is missing, as an empty object.
			this.printWriter(result);

		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		} catch (ParseException e) {
			throw new ZKBusinessException(e);
		}

	}

	@LogRequest(requestParams={"entity.contactName","entity.guest.mobile"})
	@LogDBItem(idsNameInReq = "reserveRoomIds",entityClass="HotelRoom",entityFields={"name"})
	public void saveReserve() {
		// 获取房间id和位图时间段
		String reserveRoomIds = request.getParameter("reserveRoomIds");
		String reserveBeginTimes = request.getParameter("reserveBeginTimes");
		String reserveEndTimes = request.getParameter("reserveEndTimes");
		String tourGroupName = request.getParameter("tourGroupName");
		// noExist must be an integer string; a missing or non-numeric value throws
		// NumberFormatException before anything is saved.
		int noExist = Integer.valueOf(request.getParameter("noExist"));
		
		// The id and time lists are passed as the raw request strings; splitting and pairing them
		// is done by biz.saveReserve, together with the bound entity and the tour group name.
		retStr = biz.saveReserve(reserveRoomIds, reserveBeginTimes, reserveEndTimes, noExist, entity, tourGroupName);
		
		this.writerRetResult(retStr, msgStr);
	}

	// 取消该预订房，删除预订信息（删除位图信息、预订对象、预订明细）
	@LogDBItem(idsNameInReq = "id", entityClass="HotelReservation", entityFields = {"guest.name", "guest.mobile", "guest.certTypeCode", "guest.certNo"})
	public void delete() {
		// id must be an integer string; otherwise Integer.valueOf throws before any row is
		// deleted.
		String id = request.getParameter("id");
		// 删除时间位图对象
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy("bookId", Integer.valueOf(id));
		hotelRoomStatusBiz.delete(roomStatusList);
		// 删除预订对象
		biz.deleteById(Integer.valueOf(id));
		
		//删除预订明细
		hotelReserveManageDetailsBiz.deleteByRoomReserveId(Integer.valueOf(id));
		
		this.writerRetResult(retStr, msgStr);
	}

	// 取消该预订房，删除预订信息（删除时间段位图、预订对象、预订明细）
	public void deletes() {
		String ids = request.getParameter("leftIds");
		// leftIds is a comma-separated list such as "3,7", and each id goes through the same three
		// steps as delete. An id that fails to parse stops the loop after the earlier ids are
		// already deleted.
		String[] idArray = ids.split(",");
		for (String id : idArray) {
			// 删除时间位图对象
			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy("bookId", Integer.valueOf(id));
			hotelRoomStatusBiz.delete(roomStatusList);
			// 删除预订对象
			biz.deleteById(Integer.valueOf(id));
			
			//删除预订明细
			hotelReserveManageDetailsBiz.deleteByRoomReserveId(Integer.valueOf(id));
		}
		
		this.writerRetResult(retStr, msgStr);
	}

	// 房态时选中某一预订房时用，查预订人的信息
	public void loadGuestInfoByRoomDate() {
		String roomId = request.getParameter("roomId");
		String date = request.getParameter("date");

		List<HotelRoomStatus> roomStatusList = biz.loadGuestInfoByRoomDate(roomId, date);

		JSONObject result = new JSONObject();
		if (roomStatusList != null && roomStatusList.size() > 0) {
			try {
				// Only the first status row found for the room and date is used.
				HotelRoomStatus roomStatus = roomStatusList.get(0);
				// 返回预定信息
				if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_RESERVE) {
					HotelReservation reservation = biz.get(roomStatus.getBookId());
					if (reservation != null) {
						result.put("certTypeCode", reservation.getGuest().getCertTypeCode());
						result.put("certNo", reservation.getGuest().getCertNo());
						result.put("mobile", reservation.getGuest().getMobile());
					}
				} else {
					// 入住，返回入住人信息
					HotelSubOrder subOrder = this.hotelSubOrderBiz.get(roomStatus.getSubOrderId());
					if (subOrder != null) {
						HotelOrder order = subOrder.getHotelOrder();
						result.put("certTypeCode", order.getGuest().getCertTypeCode());
						result.put("certNo", order.getGuest().getCertNo());
						result.put("mobile", order.getGuest().getMobile());
					}
				}

			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}

		// When no row, reservation or sub-order is found, an empty object is written.
		this.printWriter(result);
	}

	public void queryByMobile() {
		String mobile = request.getParameter("mobile");
		// Only a reservation in the valid status is looked up.
		HotelReservation reservation = biz.getReserveByMobile(mobile, HotelConstUtil.RESERVE_STATUS_VALID);
		JSONObject result = new JSONObject();
		if (reservation != null) {
			try {
				// 取得用户的信息
				JSONObject bookOrderInfo = new JSONObject();
				bookOrderInfo.put("id", reservation.getId());
				bookOrderInfo.put("contact", reservation.getGuest().getName());
				bookOrderInfo.put("lastName", reservation.getGuest().getLastName());
				bookOrderInfo.put("telephone", reservation.getGuest().getMobile());
				bookOrderInfo.put("certTypeCode", reservation.getGuest().getCertTypeCode());
				bookOrderInfo.put("certNo", reservation.getGuest().getCertNo());
				bookOrderInfo.put("way", reservation.getWay());
				bookOrderInfo.put("reservationType", reservation.getReservationType());
				bookOrderInfo.put("company", reservation.getCompany());
				//如果是团队订单,需要传回团队名称参数
				if (reservation.getReservationType() == HotelConstUtil.GUEST_TYPE_TEAM) {
					// The tour group name is sent only for team reservations.
					bookOrderInfo.put("tourGroupName", reservation.getTourGroup().getTeamName());
				}

				String[] fieldName = { "bookId", "status" };
				Object[] objValue = { reservation.getId(), HotelConstUtil.RESERVE_STATUS_VALID };

				// 取得预订信息
				List<HotelRoomStatus> hrss = hotelRoomStatusBiz.findBy(fieldName, objValue);

				JSONArray reserveArray = new JSONArray();
				JSONObject reserveObj = null;
				for (HotelRoomStatus hrs : hrss) {
					reserveObj = new JSONObject();
					reserveObj.put("id", hrs.getRoom().getId());
					reserveObj.put("startTime", hrs.getStartTime().getTime());
					reserveObj.put("endTime", hrs.getEndTime().getTime());
					reserveArray.put(reserveObj);
				}

				result.put("bookOrderInfo", bookOrderInfo);
				result.put("reserved", reserveArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}

		this.printWriter(result);
	}

	public void getQueryParam() {
		try {
			List<HotelRoomType> roomTypeList = biz.getQueryParam();

			JSONArray result = new JSONArray();

			// Each room type other than the public-room type becomes {roomTypeValue: id,
			// roomTypes: [name]}, where roomTypes always has exactly one element.
			for (HotelRoomType roomType : roomTypeList) {
				// 公共房 过滤掉
				if (!PageUtil.i18n("${hotel_roomType_publicRoom}").equals(roomType.getName())) {
					JSONObject json = new JSONObject();
					JSONArray roomTypeArray = new JSONArray();

					roomTypeArray.put(roomType.getName());

					json.put("roomTypeValue", roomType.getId());
					json.put("roomTypes", roomTypeArray);

					result.put(json);
				}
			}
			this.printWriter(result);

		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}

	}

	/**
	 * 检验手机号是否唯一
	 */
	public String checkMobileOnly() {
		// 获得手机号
		JSONObject result = new JSONObject();
		try {
			String mobile = request.getParameter("mobile");
			HotelGuest guest = biz.checkMobileOnly(mobile);
			// An empty object means no guest has this mobile number; the method returns null
			// because the output is already written.
			if (guest != null) {
				result.put("id", guest.getId());
				result.put("name", guest.getName());
				result.put("lastName", guest.getLastName());
				result.put("certTypeCode", guest.getCertTypeCode());
				result.put("certNo", guest.getCertNo());
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(result);
		return null;
	}

	/**
	 * 检验证件号码是否唯一，如果唯一返回公司和团队信息
	 */
	public String checkCertOnly() {
		// 获得证件类型和证件号码
		JSONObject result = new JSONObject();
		try {
			String certTypeCode = request.getParameter("certTypeCode");
			String certNo = request.getParameter("certNo");
			HotelGuest guest = biz.checkCertOnly(certTypeCode, certNo);
			if (guest != null) {
				result.put("id", guest.getId());
				result.put("name", guest.getName());
				//外文时把lastName和mobile信息带到前台
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				// lastName is added only when the install language is not zh_CN, compared ignoring
				// case.
				if(!installLanguage.equalsIgnoreCase("zh_CN")){
					result.put("lastName", guest.getLastName());
				}
				result.put("mobile", guest.getMobile());
				result.put("certTypeCode", guest.getCertTypeCode());
				result.put("certNo", guest.getCertNo());
				// 如果编码唯一返回 预订对象，直到找到带团队的预订为止
				Set<HotelReservation> hotelReservesSet = guest.getHotelReserves();
				if (Validator.isNotNull(hotelReservesSet)) {
					// company is overwritten on each pass, so it ends as the company of the first
					// reservation that has a tour group, or of the last one iterated if none has
					// one; the Set's iteration order decides which.
					for (HotelReservation hr : hotelReservesSet) {
						result.put("company", hr.getCompany());
						if (Validator.isNotNull(hr.getTourGroup())) {
							result.put("tourGroupName", hr.getTourGroup().getTeamName());
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}

		printWriter(result);
		return null;
	}

	/**
	 * 检验手机号或者证件号码，两者任一个重复都应该退出
	 */
	public String checkGuestOnly() {
		// 返回false 退出；否则，返回true
		Boolean flag = true;

		// 获得参数
		String mobile = request.getParameter("mobile");
		String certTypeCode = request.getParameter("certTypeCode");
		String certNo = request.getParameter("certNo");
		// The initial true is always replaced by biz.checkGuestOnly's answer before it is printed.
		flag = biz.checkGuestOnly(mobile, certTypeCode, certNo);

		printWriter(flag);

		return null;
	}

	
	/**
	 * 是否需要提示多次入住
	 */
	public void isMultiReserve(){
		Boolean flag = false;
		String certId = request.getParameter("certId");
		String certNo = request.getParameter("certNo");
		String isTeam = request.getParameter("isTeam");
		// The certificate type arrives in the parameter named certId.
		HotelGuest guest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certId, certNo);
		if(Validator.isNotNull(guest)){
			List<HotelCheckinRegister> hotelCheckinRegisterList = hotelCheckinRegisterBiz.getIssuecardByPin(guest.getPin());
			if (Validator.isNotNull(hotelCheckinRegisterList)) {
				// With isTeam present, the prompt needs more than one issued-card register entry
				// for the guest's pin; without it, any list Validator accepts is enough. An
				// unknown guest gives false.
				if(Validator.isNotNull(isTeam)){
					if(hotelCheckinRegisterList.size()>1){
						flag=true;
					}
				}else{
					flag=true;
				}
			}
		}
		
		printWriter(flag);
	}
	
}
