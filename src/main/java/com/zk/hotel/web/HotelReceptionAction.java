/*
 * Serves the hotel front-desk room board over HTTP. Each public action reads request parameters,
 * calls the injected hotel services, and writes a JSON array, a JSON object or a short code string
 * back through the inherited printWriter or writerRetResult. The room views join rooms with their
 * status rows through hotelReceptionBiz.getRoomStatus, and the card and guest lookups join
 * sub-orders with check-in register rows. revertOrder and revertTeamOrder undo a check-in, an
 * extension or a room change by deleting or rewinding sub-orders, orders and status rows. The door
 * actions load enabled locks from a digits-only id list and record a HotelTransaction for each
 * lock bound to a room, reporting through the inherited retStr and msgStr.
 */
package com.zk.hotel.web;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;
import com.zk.hotel.bean.HotelModifyCardBean;
import com.zk.hotel.bean.HotelReissueCardBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelReceptionBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelLockUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.entity.PersCard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each container lookup a fresh instance, so the form-bean fields declared
 * below are not shared between instances.
 */
@Controller
@Scope("prototype")
public class HotelReceptionAction extends BaseAction {

	/**
	 * Main front-desk service: board queries, room locking, status changes and card reissue all go
	 * through it.
	 */
	@Autowired
	private IHotelReceptionBiz hotelReceptionBiz;
	@Autowired
	private IHotelReserveBiz hotelReserveBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelTransactionBiz hotelTransactionBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	@Autowired
	private IHotelLockBiz hotelLockBiz;
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;
	@Autowired
	private IHotelPersBiz hotelPersBiz;

	private HotelSubOrder newOrderSub;
	private HotelSubOrder oldOrderSub;
	private PersCard persCard;
	private HotelGuest hotelGuest;
	/**
	 * Read only by saveReissueCard, which passes it unchanged to the reception service.
	 */
	private HotelReissueCardBean reissueCardBean;
	private HotelModifyCardBean modifyCardBean;

	/**
	 * Reply codes of isCardValid: "1" when no enabled register row exists for the card or the row
	 * has no sub-order, "2" when that sub-order belongs to a team order, "3" otherwise.
	 */
	private static final String CARD_NO_EXIST = "1";// 卡号不存在
	private static final String TEAM_CARD = "2";// 团队卡
	private static final String CARD_NORMAL = "3";// 卡号正常

	/**
	 * Reply codes of hasNewCheckoutTip: "0" when no room has a check-out planned today, "1" when
	 * the plan differs from the rooms the client shows, "2" when it matches.
	 */
	private static final String CHECKOUT_STATUS_NO = "0";// 今日无退房计划
	private static final String CHECKOUT_STATUS_YES = "1";// 今日有退房计划
	private static final String CHECKOUT_STATUS_SAME = "2";// 退房计划没有变化

	/**
	 * lockRoom sends this when roomId is missing or empty, without calling the service; otherwise
	 * the service's own result string is sent.
	 */
	private static final String LOCK_ROOM_RESULT_NOTVALID = "2"; // 当前状态不允许锁房操作
	/**
	 * msgStr value that setupRoomStatus returns when the room already has a ROOM_STATUS_EDITING
	 * status row.
	 */
	private static final String HRS_OPERATING = "450";

	/**
	 * Builds one JSON object per non-public room for the board. The status list is fetched once
	 * before the loop and reused for every room's getRoomStatus lookup. Besides status and names,
	 * each object carries the room, floor and building codes and the type's deposit, day price and
	 * hourly price.
	 */
	public void getAll() {
		List<HotelRoom> rooms = hotelReceptionBiz.getAll();
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getAllRoomStatus();
		JSONArray roomArray = new JSONArray();
		JSONObject roomObj = null;
		int status;
		for (HotelRoom room : rooms) {
			// 过滤公共房，公共房不显示
			if (!PageUtil.i18n("${hotel_roomType_publicRoom}").equals(room.getHotelRoomType().getName())) {
				try {
					status = hotelReceptionBiz.getRoomStatus(roomStatusList, room);
					roomObj = new JSONObject();
					roomObj.put("id", room.getId());
					roomObj.put("status", status);// 房间状态
					roomObj.put("name", room.getName());// 房间名称
					roomObj.put("type", room.getHotelRoomType().getName());// 房间类型
					roomObj.put("floor", room.getHotelFloor().getName());// 楼层
					roomObj.put("building", room.getHotelFloor().getHotelBuilding().getName());// 楼宇
					roomObj.put("guestNum", room.getHotelRoomType().getMaxGuestCount());// 人员数量
					roomObj.put("bedNum", room.getHotelRoomType().getBedCount());// 床位数量

					// 保存房间、楼层、楼宇 CODE 的值
					roomObj.put("roomCode", room.getCode());
					roomObj.put("floorCode", room.getHotelFloor().getCode());
					roomObj.put("buildingCode", room.getHotelFloor().getHotelBuilding().getCode());

					// 存储房间押金，日租价，时租价
					roomObj.put("deposit", room.getHotelRoomType().getDeposit());
					roomObj.put("dailyRate", room.getHotelRoomType().getDayPrice());
					roomObj.put("hourlyRate", room.getHotelRoomType().getParttimePrice());

					// 存储状态是否是预订状态
					if(status == HotelConstUtil.ROOM_STATUS_RESERVE.shortValue()){
						roomObj.put("isReserve", HotelConstUtil.RESERVED);
					}else{
						roomObj.put("isReserve", HotelConstUtil.NO_RESERVED);
					}
					roomArray.put(roomObj);
				} catch (JSONException e) {
					throw new ZKBusinessException(e);
				}
			}
		}
		printWriter(roomArray);
	}

	public void getContextMenu() {
		String content = hotelReceptionBiz.getContextMenu(request);
		printWriter(content);
	}

	/**
	 * Lighter refresh than getAll: it sends only id, status and isReserve, and only for rooms that
	 * have at least one status row, so rooms without rows are absent from the array. It returns
	 * null after writing the array itself.
	 */
	public String refreshRoomStatus() {
		JSONArray roomArray = new JSONArray();
		JSONObject roomObj = null;
		int status;
		// 此Map用于过虑重复的房间
		Map<Integer, String> statusMap = new HashMap<Integer, String>();
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getAllRoomStatus();
		HotelRoom room;
		for (HotelRoomStatus roomStauts : roomStatusList) {
			try {
				room = roomStauts.getRoom();
				if (statusMap.get(room.getId()) == null) {
					statusMap.put(room.getId(), room.getName());
					roomObj = new JSONObject();
					// The status is resolved from the whole list, not just from the row that
					// triggered this visit.
					status = hotelReceptionBiz.getRoomStatus(roomStatusList, room);
					roomObj.put("id", room.getId());
					roomObj.put("status", status);
					
					// 存储状态是否是预订状态
					if(status == HotelConstUtil.ROOM_STATUS_RESERVE.shortValue()){
						roomObj.put("isReserve", HotelConstUtil.RESERVED);
					}else{
						roomObj.put("isReserve", HotelConstUtil.NO_RESERVED);
					}
					roomArray.put(roomObj);
				}
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(roomArray);
		return null;
	}

	/**
	 * Only the first status row is used. Statuses at or below ROOM_STATUS_RESERVE are filled in: a
	 * reservation supplies the guest for the reserved status, and the sub-order's order supplies
	 * it for lower values. Higher statuses, or no rows at all, produce an empty object.
	 */
	public void loadRoomInfo() {
		String roomId = request.getParameter("roomId");
		JSONObject result = new JSONObject();
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.loadRoomInfo(roomId);
		if (roomStatusList != null && roomStatusList.size() > 0) {
			HotelRoomStatus roomStatus = roomStatusList.get(0);
			if (roomStatus.getRoomStatus() <= HotelConstUtil.ROOM_STATUS_RESERVE
					.shortValue()) {
				try {
					if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_RESERVE) {
						HotelReservation reservation = hotelReserveBiz
								.get(roomStatus.getBookId());
						result.put("guestName", reservation.getGuest().getName());
						result.put("telephone", reservation.getGuest().getMobile());
						result.put("bookingMethod", reservation.getWay());
						String certTypeCode = reservation.getGuest().getCertTypeCode();
						String certTypeName = "";
						String certNum = "";
						// A blank certificate type sends empty strings for both certificate
						// fields. Otherwise the code is parsed as an int and looked up by
						// certCode, so a non-numeric code throws NumberFormatException.
						if (certTypeCode != null && !"".equals(certTypeCode)) {
							BaseCertType certType = baseCertTypeBiz.findUniqueBy(
											"certCode", Integer.parseInt(certTypeCode));
							certTypeName = certType.getCertName();
							certNum = reservation.getGuest().getCertNo();
						}
						result.put("certTypeCode", certTypeName);
						result.put("certNo", certNum);
					} else if (roomStatus.getRoomStatus() < HotelConstUtil.ROOM_STATUS_RESERVE
							.shortValue()) {
						HotelSubOrder subOrder = hotelSubOrderBiz
								.get(roomStatus.getSubOrderId());
						HotelOrder order = subOrder.getHotelOrder();
						BaseCertType certType = null;
						if (order.getGuestType() == HotelConstUtil.GUEST_TYPE_PERS) {
							result.put("guestName", order.getGuest().getName());
							certType = baseCertTypeBiz.findUniqueBy("certCode",
									Integer.parseInt(order.getGuest().getCertTypeCode()));
							result.put("certTypeCode", certType.getCertName());
							result.put("certNo", order.getGuest().getCertNo());
						} else {
							// 团队订单取订单上的客人信息
							HotelGuest guest = order.getGuest();
							result.put("guestName", guest.getName());
							certType = baseCertTypeBiz.findUniqueBy("certCode",
									Integer.parseInt(guest.getCertTypeCode()));
							result.put("certTypeCode", certType.getCertName());
							result.put("certNo", guest.getCertNo());
						}
					}
					// Both branches get the status row's start and end times, formatted by
					// HotelTimeUtil.getLongTimeString.
					result.put("checkinTime", HotelTimeUtil
							.getLongTimeString(roomStatus.getStartTime()));
					result.put("checkoutTime", HotelTimeUtil
							.getLongTimeString(roomStatus.getEndTime()));
				} catch (JSONException e) {
					throw new ZKBusinessException(e);
				}
			}
		}
		printWriter(result);
	}

	/**
	 * 添加一条锁房记录（预订记录）
	 */
	public void lockRoom() {
		String roomId = request.getParameter("roomId");
		String result = LOCK_ROOM_RESULT_NOTVALID;
		if (roomId != null && !"".equals(roomId)) {
			result = hotelReceptionBiz.saveLockRoom(roomId);
		}
		printWriter(result);
	}

	/**
	 * 结束锁房
	 */
	public void unLockRoom() {
		String roomId = request.getParameter("roomId");
		// Replies "ok" whenever saveUnLockRoom returns without throwing; roomId is passed on
		// without the empty check that lockRoom makes.
		hotelReceptionBiz.saveUnLockRoom(roomId);
		printWriter("ok");
	}

	/**
	 * 按楼栋、楼层、房型、房间名称查询可用房间列表
	 */
	public void getAllUsefullRoomsForGrid() throws UnsupportedEncodingException {
		try {
			// Each filter is URL-decoded as UTF-8 when present and becomes an empty string
			// otherwise.
			String building = Validator.isNotNull(request.getParameter("building")) ? 
					URLDecoder.decode(request.getParameter("building"), "UTF-8") : "";
			String floor = Validator.isNotNull(request.getParameter("floor")) ? 
					URLDecoder.decode(request.getParameter("floor"), "UTF-8") : "";
			String roomType = Validator.isNotNull(request.getParameter("roomType")) ? 
					URLDecoder.decode(request.getParameter("roomType"), "UTF-8") : "";
			String roomName = Validator.isNotNull(request.getParameter("roomName")) ? 
					URLDecoder.decode(request.getParameter("roomName"), "UTF-8") : "";
			List<HotelRoom> rooms = hotelReceptionBiz.getAllUsefullRoomsForGrid(building, floor, roomType, roomName);
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			JSONObject rowObj = null;
			JSONArray cellArray = null;
			for (HotelRoom room : rooms) {
				// 过滤公共房，公共房不显示
				if (!PageUtil.i18n("${hotel_roomType_publicRoom}").equals(room.getHotelRoomType().getName())) {
					// Row layout is {"id": roomId, "data": [building/floor, type, name, max
					// guests, beds, day price, hourly price, deposit]}, for example ["A/3F",
					// "Double", "301", 2, 2, ...]; the client's columns follow this order.
					rowObj = new JSONObject();
					cellArray = new JSONArray();
					rowObj.put("id", room.getId());
	
					cellArray.put(room.getHotelFloor().getHotelBuilding().getName()
							+ "/" + room.getHotelFloor().getName());// 楼栋/楼层
					cellArray.put(room.getHotelRoomType().getName());// 房间类型
					cellArray.put(room.getName());// 房间名称
					cellArray.put(room.getHotelRoomType().getMaxGuestCount());// 可入住人数
					cellArray.put(room.getHotelRoomType().getBedCount());// 床位数
					cellArray.put(room.getHotelRoomType().getDayPrice());// 日结
					cellArray.put(room.getHotelRoomType().getParttimePrice());// 时租
					cellArray.put(room.getHotelRoomType().getDeposit());// 押金
					rowObj.put("data", cellArray);
					rowArray.put(rowObj);
				}
			}
			gridObj.put("rows", rowArray);
			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 设置房间状态
	 */
	@LogDBItem(idsNameInReq = "roomId", entityClass = "HotelRoom", entityFields = {
			"hotelFloor.hotelBuilding.name", "hotelFloor.name", "name" })
	public void setupRoomStatus() {
		// The method works in two modes. With logMehtod present and not "setVacancySuper" (any
		// case), it only checks for an editing status row and replies HRS_OPERATING or "ok",
		// changing nothing. Otherwise it dispatches on statusOld first: a reserved room always
		// goes to setToEmptyForReserve. Only then does statusNew choose vacancy, dirty, or
		// maintain/disable. Any other statusNew leaves msgStr "ok" with no change.
		String roomId = request.getParameter("roomId");
		String statusNew = request.getParameter("statusNew");// 前台页面传来的新状态码
		String statusOld = request.getParameter("statusOld");
		String logMehtod = request.getParameter("logMehtod");
		msgStr = "ok";
		
		// logMehtod不为空且不为"setVacancySuper"时，只检查房间是否正在被操作
		if(logMehtod != null && !"setVacancySuper".equalsIgnoreCase(logMehtod)) {
			String[] fidldName = { "room.id", "roomStatus" };
			Object[] objValue = { Integer.valueOf(roomId), HotelConstUtil.ROOM_STATUS_EDITING };
			List<HotelRoomStatus> editingStatuses = hotelRoomStatusBiz.findBy(fidldName,objValue);
			if (editingStatuses != null && editingStatuses.size() > 0) {
				// 报错
				msgStr = HRS_OPERATING;
			}
		}else{
			// statusOld and statusNew must parse as shorts and roomId as an Integer, or
			// NumberFormatException is thrown before any change.
			if (Short.valueOf(statusOld) == HotelConstUtil.ROOM_STATUS_RESERVE) {
				hotelReceptionBiz.setToEmptyForReserve(Integer.valueOf(roomId));
			} else if (Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_VACANCY) {
				// 设置为空房状态，此处的状态为原来的状态
				hotelReceptionBiz.setToEmpty(roomId, Short.valueOf(statusOld));
			} else if (Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_DIRTY) {
				// 设置为脏房状态
				hotelReceptionBiz.setToDirty(roomId, Short.valueOf(statusOld), Short.valueOf(statusNew));
			} else if (Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_MAINTAIN
					|| Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_DISABLE) {
				// 设置为维修或停用状态
				msgStr = hotelReceptionBiz.setToDisable(roomId, Short.valueOf(statusOld), Short.valueOf(statusNew));
			} 
		}
		// retStr is not assigned in this method, so it carries whatever value it already had.
		writerRetResult(retStr, msgStr);
	}

	/**
	 * Reports card and guest counts for the room's current sub-order; with no sub-order the reply
	 * is an empty object.
	 */
	public void loadRoomInfoByIdForReIssueCard() {
		String roomId = request.getParameter("roomId");
		HotelSubOrder subOrder = hotelReceptionBiz.loadRoomInfoByIdForReIssueCard(roomId);
		JSONObject result = new JSONObject();
		if (subOrder != null) {
			try {
				result.put("startTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("endTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				List<HotelCheckinRegister> cardList = hotelCheckinRegisterBiz.getIssuecardBySubOrderId(subOrder.getId());
				int hasCardNum = 0;
				for (HotelCheckinRegister card : cardList) {
					// 将已发出的有效的卡片累计，模板上显示的是已发卡数
					if (card.getCardState() == 1) {
						hasCardNum++;
					}
				}
				result.put("hasCardNum", hasCardNum);
				result.put("hasPeopleNum", subOrder.getRoomGuestCount());
				// Surplus counts are the type's maximum guests minus cards issued and minus guests
				// registered. For example, max 3 with two state-1 cards and roomGuestCount 2 gives
				// surplusCardNum 1 and surplusPeopleNum 1. The counts are not clamped, so they go
				// negative when the issued count exceeds the maximum.
				int maxGuestCount = subOrder.getRoom().getHotelRoomType().getMaxGuestCount().shortValue();
				result.put("surplusCardNum", maxGuestCount - hasCardNum);
				result.put("surplusPeopleNum", maxGuestCount - subOrder.getRoomGuestCount().shortValue());
				result.put("subOrderId", subOrder.getId());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(result);
	}

	/**
	 * 加载房间的发出卡记录
	 */
	public void loadGuestsByRoomId() {
		try {
			String roomId = request.getParameter("roomId");
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			String[] subOrderfield = {"room.id", "checkoutType"};
			Object[] subOrderValue = {Integer.valueOf(roomId), HotelConstUtil.CHECKOUT_TYPE_ON};
			// The sub-order must match both the room id and checkoutType CHECKOUT_TYPE_ON.
			HotelSubOrder subOrder = hotelSubOrderBiz.findUniqueByProperties(subOrderfield, subOrderValue);			
			List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.getCheckinGuestWithReissueCard(subOrder.getId());
			if (issuecardList != null && issuecardList.size() > 0) {
				JSONObject rowObj = null;
				JSONArray cellArray = null;
				HotelGuest guest = null;
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				for (HotelCheckinRegister issuecard : issuecardList) {
					rowObj = new JSONObject();
					cellArray = new JSONArray();
					rowObj.put("id", issuecard.getId());
					// Each register row is resolved to its guest by pin, then to the certificate
					// name by certCode.
					guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
					cellArray.put(guest.getName());
					// 国际化时才增加CellArray中的值
					if(!"zh_CN".equalsIgnoreCase(installLanguage)){
						cellArray.put(guest.getLastName());
					}
					BaseCertType certType = baseCertTypeBiz.findUniqueBy(
							"certCode", Integer.parseInt(guest.getCertTypeCode()));
					cellArray.put(certType.getCertName());
					cellArray.put(guest.getCertNo());

					// 卡号不为空且卡片状态不为3时显示卡号
					if (issuecard.getCardNo() != null && !"".equals(issuecard.getCardNo())
							&& issuecard.getCardState() != 3) {
						cellArray.put(issuecard.getCardNo());
					} else {
						cellArray.put("");
					}
					
					rowObj.put("data", cellArray);
					rowArray.put(rowObj);
				}
			}
			gridObj.put("rows", rowArray);
			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 根据证件查询入住房间
	 */
	public void loadCheckinRoomsByCert() {
		JSONArray roomArray = new JSONArray();
		String certId = request.getParameter("certId");
		String certNo = request.getParameter("certNo");
		HotelGuest guest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certId, certNo);
		if (guest != null) {
			List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.loadCheckinRoomsByCert(guest.getPin());
			if (issuecardList != null && issuecardList.size() > 0) {
				JSONObject roomObj = null;
				HotelSubOrder subOrder = null;
				for (HotelCheckinRegister issuecard : issuecardList) {
					subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
					List<HotelCheckinRegister> cardList = hotelCheckinRegisterBiz.getIssuecardBySubOrderId(subOrder.getId());
					int hasCardNum = 0;
					for (HotelCheckinRegister card : cardList) {

						// 将已发出的有效的卡片累计，模板上显示的是已发卡数
						if (card.getCardState().shortValue() == 1) {
							hasCardNum++;
						}
					}
					roomObj = new JSONObject();
					try {
						roomObj.put("roomId", subOrder.getRoom().getId());
						roomObj.put("subOrderId", issuecard.getSubOrderId());
						roomObj.put("startTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
						roomObj.put("endTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
						roomObj.put("hasCardNum", hasCardNum);
						roomObj.put("hasPeopleNum", subOrder.getRoomGuestCount());
						int maxGuestCount = subOrder.getRoom().getHotelRoomType().getMaxGuestCount().shortValue();
						roomObj.put("surplusCardNum", maxGuestCount - hasCardNum);
						roomObj.put("surplusPeopleNum", maxGuestCount - subOrder.getRoomGuestCount().shortValue());
					} catch (JSONException e) {
						throw new ZKBusinessException(e);
					}
					roomArray.put(roomObj);
				}
			}
		}
		printWriter(roomArray);
	}

	@LogRequest(requestParams = { "reissueCardBean.cardNo", "reissueCardBean.certId", "reissueCardBean.certNo" })
	@LogDBItem(idsNameInReq = "reissueCardBean.id", entityClass = "HotelRoom", entityFields = "name")
	public void saveReissueCard() {
		// All reissue work happens in the service; this method sets no reply values itself before
		// writing retStr and msgStr.
		hotelReceptionBiz.saveReissueCard(reissueCardBean);
		writerRetResult(retStr, msgStr);
	}

	/**
	 * Builds the building/floor picker tree under a root with id 0. Ids are numbered from 1 in
	 * output order: for example, building 1, its floors 2 and 3, then the next building 4. They
	 * are therefore not database ids. Each building is marked open=1.
	 */
	public void getEnableTreeBuild() {
		try {
			List<HotelBuilding> hotelBuildingList = hotelReceptionBiz.getEnableTreeBuild();
			List<HotelFloor> hotelFloorList = null;
			// 定义比较器方法，用于比较两个对象大小的比较器。
			Comparator<HotelFloor> comparator = new Comparator<HotelFloor>() {
				@Override
				public int compare(HotelFloor o1, HotelFloor o2) {
					int id1 = o1.getId();
					int id2 = o2.getId();
					return (id1 > id2 ? 1 : (id1 == id2 ? 1 : -1));
				}
			};

			JSONObject treeObj = new JSONObject();
			JSONArray buildingArray = new JSONArray();
			JSONObject buildingObj = null;
			JSONArray floorArray = null;
			JSONObject floorObj = null;
			int treeId = 1;
			for (HotelBuilding building : hotelBuildingList) {
				buildingObj = new JSONObject();
				buildingObj.put("id", treeId++);
				buildingObj.put("text", building.getName());
				buildingObj.put("open", 1);
				// The floor collection is copied into a new list so it can be sorted without
				// reordering the entity's own collection. A building with no floors gets no "item"
				// key, while one whose floors are all disabled gets an empty array.
				hotelFloorList = new ArrayList<HotelFloor>(building.getHotelFloors());
				if (hotelFloorList != null && hotelFloorList.size() > 0) {
					// 使用Collections 中的sort方法对list集合排序。
					Collections.sort(hotelFloorList, comparator);
					floorArray = new JSONArray();
					for(HotelFloor hf : hotelFloorList){
						// Only floors with GENERAL_STATUS_ABLED consume a tree id.
						if(hf.getStatus().shortValue() == HotelConstUtil.GENERAL_STATUS_ABLED){
							floorObj = new JSONObject();
							floorObj.put("id", treeId++);
							floorObj.put("text", hf.getName());
							floorArray.put(floorObj);
						}
					}
					buildingObj.put("item", floorArray);
				}
				buildingArray.put(buildingObj);
			}
			treeObj.put("id", 0);
			treeObj.put("item", buildingArray);
			printWriter(treeObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	public void isCardValid() {
		String cardNo = request.getParameter("cardNo");
		String result = CARD_NO_EXIST;
		// A register row that has no sub-order id is answered as CARD_NO_EXIST, the same as no
		// row.
		HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
		if (issuecard != null && issuecard.getSubOrderId() != null) {
			HotelSubOrder subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
			if (subOrder.getHotelOrder().getGuestType() == HotelConstUtil.GUEST_TYPE_TEAM) {
				result = TEAM_CARD;
			} else {
				result = CARD_NORMAL;
			}
		}
		printWriter(result);
	}

	/**
	 * 判断有没有新的退房计划
	 */
	public String hasNewCheckoutTip() {
		// Compares the comma-separated room ids the client shows with today's planned check-outs.
		// A different count or any planned room id missing from the list gives "1"; order does not
		// matter. For example, shown "4,9" against plans for rooms 9 and 4 gives "2", and against
		// rooms 4, 9 and 12 gives "1". roomIds is required: splitting null throws
		// NullPointerException, and "" splits into one empty entry.
		String roomIds = request.getParameter("roomIds");
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getRoomStatusByCheckoutTime();
		List<String> shownRoomIds = Arrays.asList(roomIds.split(","));
		String result = CHECKOUT_STATUS_SAME;
		if (roomStatusList.size() > 0) {
			for (HotelRoomStatus roomStatus : roomStatusList) {
				if (shownRoomIds == null) {
					result = CHECKOUT_STATUS_YES;
					break;
				} else if (shownRoomIds.size() != roomStatusList.size()) {
					result = CHECKOUT_STATUS_YES;
					break;
				} else if (!shownRoomIds.contains(String.valueOf(roomStatus.getRoom().getId()))) {
					result = CHECKOUT_STATUS_YES;
					break;
				}
			}
		} else {
			result = CHECKOUT_STATUS_NO;
		}
		printWriter(result);
		return null;
	}

	/**
	 * 获取当天所有退房计划房间
	 */
	public void getAllCheckoutTip() {
		JSONObject result = new JSONObject();
		StringBuilder rooNameList = new StringBuilder("");
		String roomIds = "";
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getRoomStatusByCheckoutTime();
		HotelRoom room = null;
		String rooNames = "";
		for (HotelRoomStatus roomStatus : roomStatusList) {
			// The room is reloaded by id through hotelRoomBiz to reach its floor and building.
			room = hotelRoomBiz.get(roomStatus.getRoom().getId());
			rooNameList
					.append(room.getHotelFloor().getHotelBuilding().getName())
					.append("-->")
					.append(room.getHotelFloor().getName()).append("-->")
					.append(room.getName()).append("<br/>");
			roomIds += room.getId()+",";
		}
		rooNames = rooNameList.toString();
		rooNames = rooNames.endsWith(",") ? rooNames.substring(0, rooNames.length() - 1) : rooNames;
		// Drops the trailing comma left by the loop, so two rooms give "4,9" rather than "4,9,".
		roomIds = roomIds.endsWith(",") ? roomIds.substring(0, roomIds.length() - 1) : roomIds;
		try {
			result.put("roomNames", rooNames);
			result.put("roomIds", roomIds);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(result);
	}

	public HotelSubOrder getNewOrderSub() {
		return newOrderSub;
	}

	public void setNewOrderSub(HotelSubOrder newOrderSub) {
		this.newOrderSub = newOrderSub;
	}

	public HotelSubOrder getOldOrderSub() {
		return oldOrderSub;
	}

	public void setOldOrderSub(HotelSubOrder oldOrderSub) {
		this.oldOrderSub = oldOrderSub;
	}

	public PersCard getPersCard() {
		return persCard;
	}

	public void setPersCard(PersCard persCard) {
		this.persCard = persCard;
	}

	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}

	public void setHotelGuest(HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}

	public HotelReissueCardBean getReissueCardBean() {
		return reissueCardBean;
	}

	public void setReissueCardBean(HotelReissueCardBean reissueCardBean) {
		this.reissueCardBean = reissueCardBean;
	}

	public HotelModifyCardBean getModifyCardBean() {
		return modifyCardBean;
	}

	public void setModifyCardBean(HotelModifyCardBean modifyCardBean) {
		this.modifyCardBean = modifyCardBean;
	}

	/**
	 * 根据手机号码，查询允许入住的预订记录
	 */
	public void getReserverValid() throws JSONException {
		String mobile = request.getParameter("mobile");
		String room_id = request.getParameter("room_id");
		JSONArray reserveInfoArray = null;
		// Without room_id the service is not called, and null is what gets handed to printWriter;
		// mobile is passed on unchecked.
		if (Validator.isNotNull(room_id)) {
			reserveInfoArray = hotelReceptionBiz.getReserverValid(mobile,
					Integer.parseInt(room_id));
		}
		printWriter(reserveInfoArray);
	}

	/**
	 * 撤销订单
	 */
	public void revertOrder() {
		// No branch writes a response, and an unrecognised opType changes nothing. opType is
		// matched case-insensitively.
		String opType = request.getParameter("opType");
		String subOrderId = request.getParameter("subOrderId");
		// The sub-order is deleted before the order it points to; its stay's status rows are
		// removed last.
		if ("checkin".equalsIgnoreCase(opType)) {
			HotelSubOrder subOrder = hotelSubOrderBiz
					.get(Integer.parseInt(subOrderId));
			HotelOrder order = subOrder.getHotelOrder();
			hotelSubOrderBiz.delete(subOrder);
			hotelOrderBiz.delete(order);
			hotelRoomStatusBiz.delete(hotelRoomStatusBiz.findBy("subOrderId", subOrder.getId()));
		} else if ("extension".equalsIgnoreCase(opType)) {
			// stayDays is the number of extension units being undone. Stay days shrink by it, and
			// the checkout moves back by that many days for day rent or hours otherwise. The
			// refund is stayDays × unit price × (100 − discount)/100; for example, day price 200,
			// stayDays 2 and discount 10 give 400 × 0.9 = 360, taken off guestRoomCost, with
			// checkout 48 hours earlier.
			Short stayDays = Short.parseShort(request.getParameter("stayDays"));
			HotelSubOrder subOrder = hotelSubOrderBiz
					.get(Integer.parseInt(subOrderId));
			short dayNum = (short) (subOrder.getStayDays().shortValue() - stayDays
					.shortValue());
			subOrder.setStayDays(dayNum);
			Double unitPrice = 0D;
			Timestamp checkoutTime = null;
			if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM) {
				unitPrice = subOrder.getRoom().getHotelRoomType().getDayPrice();
				// 24L keeps the product in long arithmetic; in int, 25 days (2,160,000,000 ms)
				// would already overflow.
				checkoutTime = new Timestamp(subOrder.getCheckoutTime().getTime()
						- stayDays.shortValue() * 24L * 60 * 60 * 1000);
			} else {
				unitPrice = subOrder.getRoom().getHotelRoomType().getParttimePrice();
				checkoutTime = new Timestamp(subOrder.getCheckoutTime().getTime()
						- stayDays.shortValue() * 60L * 60 * 1000);
			}
			Double exteRent = stayDays.shortValue() * unitPrice;
			Short discount = subOrder.getHotelOrder().getDiscount();
			if (Validator.isNotNull(discount)) {
				// The discount is a percentage off, and 100.0 keeps the division in floating
				// point.
				exteRent = exteRent * ((100 - discount.shortValue()) / 100.0);
			}
			exteRent = subOrder.getGuestRoomCost() - exteRent;
			subOrder.setGuestRoomCost(exteRent);
			subOrder.setCheckoutTime(checkoutTime);
			hotelSubOrderBiz.merge(subOrder);

			HotelOrder order = subOrder.getHotelOrder();
			// The order's payable amount is set to this sub-order's new cost, not reduced by the
			// refund.
			order.setAmountPayable(exteRent);
			order.setCheckoutTime(checkoutTime);
			hotelOrderBiz.merge(order);

			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy("subOrderId",subOrder.getId());
			// Only the first status row of the sub-order is updated: a delay status goes back to
			// personal check-in, and the end time follows the new checkout.
			HotelRoomStatus roomStatus = roomStatusList.get(0);
			if(roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_PERS_DELAY){
				roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN);
			}
			roomStatus.setEndTime(checkoutTime);
			hotelRoomStatusBiz.merge(roomStatus);
		} else if ("chgRoom".equalsIgnoreCase(opType)) {
			// Undoes a room change: the old sub-order is restored and its room cost recomputed,
			// and the new sub-order is deleted. If HotelCommonUtil.roomCheck rejects newRoomId for
			// the old checkout time, the method returns with nothing changed.
			String newRoomId = request.getParameter("newRoomId");
			String oldSubOrderId = request.getParameter("oldSubOrderId");
			HotelSubOrder oldSubOrder = hotelSubOrderBiz
					.get(Integer.parseInt(oldSubOrderId));
			// 先判断目标房间状态，防止房间状态已经被修改
			if (!HotelCommonUtil.roomCheck(String.valueOf(newRoomId),
					oldSubOrder.getCheckoutTime())) {
				return;
			}
			HotelSubOrder newSubOrder = hotelSubOrderBiz
					.get(Integer.parseInt(subOrderId));
			Double totalAmountTemp = 0D;
			int haveLivedTemp = 0;
			Double unitPriceTemp = 0D;
			Short discount = newSubOrder.getHotelOrder().getDiscount();
			// Tax and other-charges rates come from the "hotelInfo" application attribute; a null
			// rate counts as 0.
			HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil
					.getApplication().getAttribute("hotelInfo");
			Short taxRate = Validator.isNotNull(hotelInfo.getTaxRate()) ? 
					hotelInfo.getTaxRate().shortValue(): 0;
			Short chargesRate = Validator.isNotNull(hotelInfo.getOtherChargesRate()) ? 
					hotelInfo.getOtherChargesRate().shortValue() : 0;
			// 计时订单按小时重新计算房费，否则按天计算
			if (newSubOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
				haveLivedTemp = HotelTimeUtil.getLivedHour(newSubOrder
						.getCheckinTime().getTime(), newSubOrder.getCheckoutTime()
						.getTime());
				unitPriceTemp = oldSubOrder.getRoom().getHotelRoomType()
						.getParttimePrice();
				totalAmountTemp = haveLivedTemp * unitPriceTemp;
				if (Validator.isNotNull(discount) && discount.shortValue() != 0) {
					totalAmountTemp = totalAmountTemp * ((100 - discount.shortValue()) / 100.0);
				}
				totalAmountTemp = totalAmountTemp
						* (1 + (taxRate.shortValue() / 100.0) + (chargesRate.shortValue() / 100.0));
			} else {
				haveLivedTemp = HotelTimeUtil.getLivedDay(oldSubOrder
						.getCheckinTime().getTime(), newSubOrder.getCheckoutTime()
						.getTime());
				unitPriceTemp = oldSubOrder.getRoom().getHotelRoomType()
						.getDayPrice();
				totalAmountTemp = haveLivedTemp * unitPriceTemp;
				if (Validator.isNotNull(discount) && discount.shortValue() != 0) {
					totalAmountTemp = totalAmountTemp * ((100 - discount.shortValue()) / 100.0);
				}
				totalAmountTemp = totalAmountTemp
						* (1 + (taxRate.shortValue() / 100.0) + (chargesRate.shortValue() / 100.0));
			}
			oldSubOrder.setGuestRoomCost(totalAmountTemp);
			oldSubOrder.setCheckoutTime(newSubOrder.getCheckoutTime());
			// Reopens the old sub-order for settlement with checkout type ON and settle way
			// ACCOUNT_MODEL_NONEL.
			oldSubOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
			oldSubOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_ON);

			//本次换房操作有发出卡记录
			List<HotelCheckinRegister> newCheckinRegisterList = hotelCheckinRegisterBiz.findBy("subOrderId",newSubOrder.getId());
			// Only the last register row of the new sub-order is touched: it gets card state 6 and
			// ends now.
			if(newCheckinRegisterList.size()>0){
				HotelCheckinRegister hotelCheckinRegister = newCheckinRegisterList.get(newCheckinRegisterList.size()-1);
			    hotelCheckinRegister.setCardState((short) 6);
				Timestamp time = new Timestamp(new Date().getTime());
				hotelCheckinRegister.setEndTime(time);
				hotelCheckinRegisterBiz.merge(hotelCheckinRegister);
			}
			// 将新子订单删除，并将旧子订单还原
			hotelSubOrderBiz.delete(newSubOrder);
			hotelSubOrderBiz.merge(oldSubOrder);
			
			// The last card of the old sub-order goes back to state 1 and now ends at the new
			// checkout time.
			List<HotelCheckinRegister> issueCards = hotelCheckinRegisterBiz.findBy("subOrderId",oldSubOrder.getId());
		    if(issueCards.size()>0){
                HotelCheckinRegister hotelCheckinRegister = issueCards.get(issueCards.size()-1);
                hotelCheckinRegister.setCardState((short) 1);
                hotelCheckinRegister.setEndTime(newSubOrder.getCheckoutTime());
                hotelCheckinRegisterBiz.merge(hotelCheckinRegister);
		     }
			Integer oldRoomId = oldSubOrder.getRoom().getId();
			HotelRoom oldRoom = hotelRoomBiz.get(oldRoomId);
			HotelRoomStatus oldRoomStatus = new HotelRoomStatus();
			// The first status row of newRoomId supplies bookId and status for a fresh old-room
			// row and is then deleted. With no row there, get(0) throws IndexOutOfBoundsException
			// before any status change.
			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusByRoomId(Integer.parseInt(newRoomId));
			HotelRoomStatus roomStatus = roomStatusList.get(0);
			oldRoomStatus.setBookId(roomStatus.getBookId());
			oldRoomStatus.setStatus(roomStatus.getStatus());
			
			
			
			oldRoomStatus.setSubOrderId(oldSubOrder.getId());
			oldRoomStatus.setRoom(oldRoom);
			// The recreated old-room row is always personal check-in, spanning the old check-in to
			// the new checkout.
			oldRoomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN);
			oldRoomStatus.setStartTime(oldSubOrder.getCheckinTime());
			oldRoomStatus.setEndTime(newSubOrder.getCheckoutTime());
			hotelRoomStatusBiz.merge(oldRoomStatus);
			
			hotelRoomStatusBiz.delete(roomStatus);
		}
	}

	/**
	 * 撤销团体入住信息
	 */
	public void revertTeamOrder() {
		// operation is matched case-sensitively, unlike opType in revertOrder, and no branch
		// writes a response.
		String operation = request.getParameter("operation");
		String orderId = request.getParameter("orderId");
		if ("checkin".equals(operation)) {
			// The order's open sub-orders and their stays' status rows are removed, before the order.
			for (HotelSubOrder sub : hotelSubOrderBiz.getSubOrderByOrderId(Integer.parseInt(orderId))) {
				hotelRoomStatusBiz.delete(hotelRoomStatusBiz.findBy("subOrderId", sub.getId()));
				hotelSubOrderBiz.delete(sub);
			}
			hotelOrderBiz.deleteById(Integer.parseInt(orderId));
		} else if ("extension".equals(operation)) {
			// 延住
			String stayDate = request.getParameter("stayDate");
			HotelOrder order = hotelOrderBiz.get(Integer.parseInt(orderId));
			List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(order.getId());
			Double totalAmoutPay = order.getAmountPayable();
			Double dayPrice;
			Double amountPay;
			Double newAmountPay;
			Timestamp checkoutTime = order.getCheckoutTime();
			HotelRoomStatus roomStatus = null;
			for (HotelSubOrder subOrder : subOrderList) {
				dayPrice = subOrder.getRoom().getHotelRoomType().getDayPrice();
				amountPay = subOrder.getGuestRoomCost();
				newAmountPay = dayPrice * Integer.parseInt(stayDate);
				if (Validator.isNotNull(order.getDiscount())) {
					newAmountPay = newAmountPay * ((100 - order.getDiscount().shortValue()) / 100.0);
				}
				newAmountPay = amountPay - newAmountPay;
				// amountPay − newAmountPay is exactly this room's refund, so the total falls by
				// the sum of the refunds.
				totalAmoutPay = totalAmoutPay - (amountPay - newAmountPay);
				subOrder.setGuestRoomCost(newAmountPay);
				checkoutTime = new Timestamp(subOrder.getCheckoutTime().getTime() 
						- Integer.parseInt(stayDate) * 24L * 60 * 60 * 1000);
				subOrder.setCheckoutTime(checkoutTime);
				subOrder.setStayDays((short) (subOrder.getStayDays().shortValue() - Short.parseShort(stayDate)));
				hotelSubOrderBiz.merge(subOrder);
				// findUniqueBy expects exactly one status row per sub-order.
				roomStatus = hotelRoomStatusBiz.findUniqueBy("subOrderId", subOrder.getId());
				roomStatus.setEndTime(checkoutTime);
				hotelRoomStatusBiz.merge(roomStatus);
			}

			// checkoutTime holds the last processed sub-order's new value; with no sub-orders, the
			// order keeps its own checkout.
			order.setCheckoutTime(checkoutTime);
			order.setAmountPayable(totalAmoutPay);
			hotelOrderBiz.merge(order);
		} else if ("chgRoom".equals(operation)) {
			// 换房
			String oldSubOrderId = request.getParameter("oldSubOrderId");
			String subOrderId = request.getParameter("subOrderId");
			HotelSubOrder oldSubOrder = hotelSubOrderBiz
					.get(Integer.parseInt(oldSubOrderId));
			HotelSubOrder newSubOrder = hotelSubOrderBiz
					.get(Integer.parseInt(subOrderId));
			// 删除新房间状态，恢复老房间状态
			hotelRoomStatusBiz.delRoomStatusByRoomIdAndStatus(newSubOrder.getRoom().getId().toString());
			String[] fieldName = new String[] { "subOrderId", "room.id" };
			Object[] objValue = new Object[] { Integer.parseInt(oldSubOrderId),
					oldSubOrder.getRoom().getId() };

			// 查找老房间的状态记录，不存在时新建
			HotelRoomStatus roomStatus = hotelRoomStatusBiz
					.findUniqueByProperties(fieldName, objValue);
			if (roomStatus != null) {
				roomStatus.setEndTime(newSubOrder.getCheckoutTime());
			} else {
				roomStatus = new HotelRoomStatus();
				// A freshly created row gets bookId 0. Found or created, the row is forced to team
				// check-in below.
				roomStatus.setBookId(0);
				roomStatus.setSubOrderId(oldSubOrder.getId());
				roomStatus.setStartTime(oldSubOrder.getCheckinTime());
				roomStatus.setEndTime(newSubOrder.getCheckoutTime());
				roomStatus.setRoom(oldSubOrder.getRoom());
			}
			roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN);
			hotelRoomStatusBiz.merge(roomStatus);
			
			
			

			// The old sub-order takes over checkout, guest count, cost and settle way from the new
			// one. Its stay days are recomputed by getLivedDay from the old check-in to the new
			// checkout and parsed back through a string.
			oldSubOrder.setCheckoutTime(newSubOrder.getCheckoutTime());
			oldSubOrder.setRoomGuestCount(newSubOrder.getRoomGuestCount());
			String preLivDay = HotelTimeUtil.getLivedDay(oldSubOrder
					.getCheckinTime().getTime(), newSubOrder.getCheckoutTime()
					.getTime())
					+ "";
			oldSubOrder.setStayDays(Short.valueOf(preLivDay));
			oldSubOrder.setGuestRoomCost(newSubOrder.getGuestRoomCost());
			oldSubOrder.setSettleWay(newSubOrder.getSettleWay());
			// 将新子订单删除，并将旧子订单还原
			hotelSubOrderBiz.delete(newSubOrder);
			hotelSubOrderBiz.merge(oldSubOrder);
		}
	}

	/**
	 * 只保留数字形式的锁ID，避免拼接进查询语句的内容被当作语句执行
	 */
	private String toIdList(String ids) {
		StringBuilder idList = new StringBuilder();
		if (ids != null) {
			for (String id : ids.split(",")) {
				String trimmed = id.trim();
				if (trimmed.matches("\\d+")) {
					if (idList.length() > 0) {
						idList.append(",");
					}
					idList.append(trimmed);
				}
			}
		}
		return idList.length() > 0 ? idList.toString() : null;
	}

	/**
	 * 开门
	 */
	public String openDoor() {
		// Loads enabled locks whose ids are in the list; with none found it replies retStr "500"
		// and a no-lock message.
		String lockIds = request.getParameter("ids");
		List<HotelLock> lockList = new ArrayList<HotelLock>();
		lockList = hotelLockBiz.find(String.format("from HotelLock where id in (%s) and enable = '1'",toIdList(lockIds)));
		if (lockList.size() < 1) {
			retStr = "500";
			msgStr = PageUtil.i18n("${hotel_tips_noLockToOperate}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		String data = "";
		for (HotelLock lock : lockList) {
			// Gateway data is built from this fixed command string and the lock and device MACs,
			// trimmed and upper-cased.
			data = "000A04010000000000000000";
			HotelLockUtil.getGatewayData(data, lock  .getLockMac().trim().toUpperCase(), lock.getDeviceMac().trim().toUpperCase());
			if(lock.getRoomId()!= null) {
				HotelTransaction trans = new HotelTransaction();
				// 03 is an octal literal and equals 3. Only room-bound locks get a transaction; an
				// unbound lock sets retStr "500" with an unbound message, but the loop still
				// handles the remaining locks.
				trans.setUnlockMode((short) 03);
				trans.setUnlockTime(new Timestamp(System.currentTimeMillis()));
				trans.setHotelLock(lock);
				hotelTransactionBiz.merge(trans);
			}else{
				retStr = "500";
				msgStr = PageUtil.i18n("${hotel_tips_unbondLock}");
			}
		}
		// On success, retStr and msgStr keep whatever values they held before this call.
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 关门
	 */
	public String closeDoor() {
		String lockIds = request.getParameter("ids");
		List<HotelLock> lockList = new ArrayList<HotelLock>();
		lockList = hotelLockBiz.find(String.format("from HotelLock where id in (%s) and enable = '1'", toIdList(lockIds)));
		if (lockList.size() < 1) {
			retStr = "500";
			msgStr = PageUtil.i18n("${hotel_tips_noLockToOperate}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		String data = "";
		for (HotelLock lock : lockList) {
			data = "000A05010000000000000000";
			HotelLockUtil.getGatewayData(data, lock.getLockMac().trim().toUpperCase(), lock.getDeviceMac().trim().toUpperCase());
			if(lock.getRoomId() != null) {
				HotelTransaction trans = new HotelTransaction();
				trans.setUnlockMode((short) 4);
				trans.setUnlockTime(new Timestamp(System.currentTimeMillis()));
				trans.setHotelLock(lock);
				hotelTransactionBiz.merge(trans);
			}
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 解除常开
	 */
	public String relieveNormalOpen() {
		List<HotelLock> lockList = new ArrayList<HotelLock>();
		String ids = request.getParameter("ids");
		
		lockList = hotelLockBiz.find(String.format("from HotelLock where id in (%s) and enable = '1'", toIdList(ids)));
		if (lockList.size() < 1) {
			retStr = "500";
			msgStr = PageUtil.i18n("${hotel_tips_noLockToOperate}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		String data = "";
		for (HotelLock lock : lockList) {
			data = "000106";
			HotelLockUtil.getGatewayData(data, lock.getLockMac().trim().toUpperCase(), lock.getDeviceMac().trim().toUpperCase());
			if(lock.getRoomId() != null) {
				HotelTransaction trans = new HotelTransaction();
				trans.setUnlockMode((short) 05);
				trans.setUnlockTime(new Timestamp(System.currentTimeMillis()));
				trans.setHotelLock(lock);
				hotelTransactionBiz.merge(trans);
			}
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 解除常闭
	 */
	public String relieveNormalClose() {
		List<HotelLock> lockList = new ArrayList<HotelLock>();
		String ids = request.getParameter("ids");
		lockList = hotelLockBiz.find(String.format("from HotelLock where id in (%s) and enable = '1'", toIdList(ids)));
		if (lockList.size() < 1) {
			retStr = "500";
			msgStr = PageUtil.i18n("${hotel_tips_noLockToOperate}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		String data = "";
		for (HotelLock lock : lockList) {
			data = "000107";
			HotelLockUtil.getGatewayData(data, lock.getLockMac().trim().toUpperCase(), lock.getDeviceMac().trim().toUpperCase());
			if(lock.getRoomId() != null) {
				HotelTransaction trans = new HotelTransaction();
				trans.setUnlockMode((short) 06);
				trans.setUnlockTime(new Timestamp(System.currentTimeMillis()));
				trans.setHotelLock(lock);
				hotelTransactionBiz.merge(trans);
			}
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
}
