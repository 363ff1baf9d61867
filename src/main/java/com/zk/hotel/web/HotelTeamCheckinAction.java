/*
 * Spring controller for team check-in at reception: it reads request parameters, passes them to
 * the team check-in, order, check-in register and team card services, and answers either with a
 * named view fed through request attributes or with JSON or result text written straight to the
 * response. The usual sequence is: show the booking form, run the room, guest-count and
 * certificate conflict checks, save the check-in to get an order id, then build the card-issuing
 * page and save each card or card-less guest. The hotelTeam, hotelGuest and order fields hold form
 * state that saveTeamCheckinInfo hands to the service. Prototype scope gives each lookup its own
 * instance, so that state and the inherited retJson are not shared between instances.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelTeamCheckinBiz;
import com.zk.hotel.biz.IHotelTeamIssueCardBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@LogOperateObject(value = "HotelReception")
public class HotelTeamCheckinAction extends HotelReceptionAction {
	
	@Autowired
	private IHotelTeamCheckinBiz hotelTeamCheckinBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelIssuecardBiz;
	@Autowired
	private IHotelTourGroupBiz tourGroupBiz;
	@Autowired
	private IHotelTeamIssueCardBiz hotelTeamIssueCardBiz;
	
	/**
	 * Starts as an empty object, so saveTeamCheckinInfo always passes a non-null guest to the
	 * service even when no setter has run.
	 */
	private HotelGuest hotelGuest = new HotelGuest();
	private HotelTourGroup hotelTeam = new HotelTourGroup();
	/**
	 * issueTeamCard replaces this with the order loaded from the database, so its value depends on
	 * which handler ran last on this instance.
	 */
	private HotelOrder order = new HotelOrder();

	/**
	 * 显示团队入住界面
	 * @return
	 */
	public String teamCheckin(){
		// The roomId is passed through unparsed. A JSONException from building the booking info is
		// rethrown unchecked as ZKBusinessException.
		String roomId = request.getParameter("roomId");
		JSONObject retValue = new JSONObject();
		try {
			retValue = hotelTeamCheckinBiz.getBookInfo(roomId);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		request.setAttribute("bookInfo", retValue);
		
		return "teamCheckin";
	}
	
	/**
	 * 预留房入住时验证是否预留房否超房，时间冲突
	 * @return
	 */
	public String roomConflictJudge () {
		String opType = request.getParameter("opType");
		String objId = request.getParameter("objId");
		String reserveId = request.getParameter("bookId");
		try {
			// The service returns a pair: index 0 is the JSON object written as the response body,
			// and index 1 is the message text used by retMsgResult.
			JSONArray retAry = hotelTeamCheckinBiz.roomConflictJudge(opType, objId, reserveId);
			retJson = retAry.getJSONObject(0);
			msgStr = retAry.getString(1);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		retMsgResult(retStr, msgStr);
		printWriter(retJson);
		return null;
		
	}
	/**
	 * 根据手机号加载预定信息
	 * @return
	 */
	public String loadingOrder () {
		try {
			String mobile = request.getParameter("mobile");
			// When no reservation matches the mobile number, nothing is added and retJson is
			// written as it already stands.
			HotelReservation reserve = hotelTeamCheckinBiz.getReserveByMobile(mobile);
			if (reserve != null) {
				String teamName = "";
				retJson.put("reserveId", reserve.getId() );
				retJson.put("guestName", reserve.getGuest().getName());
				// The separate last name is sent only when the install language is not zh_CN,
				// compared ignoring case.
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				if(!installLanguage.equalsIgnoreCase("zh_CN")) {
					retJson.put("guestLastName", reserve.getGuest().getLastName());
				}
				retJson.put("certTypeCode", reserve.getGuest().getCertTypeCode());
				retJson.put("certNo", reserve.getGuest().getCertNo());
				// teamName stays an empty string when the reservation has no tour group.
				if (Validator.isNotNull(reserve.getTourGroup())) {
					teamName = reserve.getTourGroup().getTeamName();
				}
				retJson.put("teamName", teamName);
			}
		} catch (JSONException e) {
			throw new ZKBusinessException (e);
		}
		printWriter(retJson);
		return null;
	}
	
	/**
	 * 选择房产后填写完信息弹出人数超床位
	 * @return
	 */
	public String checkGuestCountConflict () {
		String roomIds = request.getParameter("roomIds");
		String guestCount = request.getParameter("guestCount");
		// A null or empty roomIds skips the bed-capacity check, and msgStr keeps whatever value it
		// already held.
		if (roomIds != null && !roomIds.equals("")) {
			msgStr = hotelTeamCheckinBiz.checkGuestAndRoomConflict(guestCount, roomIds);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 填写完团队基本信息后如果身份证件已存在弹框显示
	 * @return
	 */
	public String checkTravelIsExist(){
		String certType = request.getParameter("certTypeCode");
		String certNum = request.getParameter("certNum");
		msgStr = hotelTeamCheckinBiz.checkTeamCheckin(certType,certNum);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 判断房间入住时间与续住时间是否冲突
	 * @return
	 */
	public String roomTimeConflict (){
		String roomIds = request.getParameter("roomIds");
		String bookId = request.getParameter("bookId");
		String checkoutTime = request.getParameter("checkoutTime");
		msgStr = hotelTeamCheckinBiz.roomTimeConflict(roomIds,bookId,checkoutTime);
		writerRetResult(retStr, msgStr);
		
		return null;
	}
	/**
	 * 保存从前台传过来的入住信息
	 * @return
	 */
	@LogDBItem(idsNameInReq="selRoomIds",entityClass="HotelRoom",entityFields="name")
	@LogProp
	public String saveTeamCheckinInfo() {
		String selRoomIds = request.getParameter("selRoomIds");
		String bookOrderId = request.getParameter("bookOrderId");
		String pubRoomId = request.getParameter("publicRoomId");
		// The service returns either the new order id or one of three marker strings; each marker
		// is matched ignoring case and answered with a translated message. Only the success branch
		// sets ret to ok.
		String orderId = hotelTeamCheckinBiz.saveTeamCheckinInfo(selRoomIds,bookOrderId,hotelTeam,hotelGuest,order,pubRoomId);
		try {
			if ("roomConflict".equalsIgnoreCase(orderId)) {
				retJson.put("msg",PageUtil.i18n("${hotel_reception_roomConflict}"));
			} else if ("guestConflict".equalsIgnoreCase(orderId)) {
				retJson.put("msg",PageUtil.i18n("${hotel_reserve_reserveConflict}"));
			}else if ("teamConflict".equalsIgnoreCase(orderId)) {
				retJson.put("msg",PageUtil.i18n("${hotel_reception_operationError}"));
			} else {
				// This reads publicRoomId from the request again, so it carries the same value as
				// pubRoomId.
				retJson.put("pubRoomId", request.getParameter("publicRoomId"));
				retJson.put("areaId", request.getParameter("hotelAreaId"));
				retJson.put("bookOrderId", bookOrderId);
				retJson.put("selRoomIds", selRoomIds);
				retJson.put("operation", "checkin");
				retJson.put("orderId",orderId);
				retJson.put("ret", "ok");
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
		return null;
	}
	
	/**
	 * Builds the card-issuing page for one order. orderId must parse as an integer, and operation
	 * must be non-null because equalsIgnoreCase is called on it.
	 */
	public String issueTeamCard() {
		String orderId = request.getParameter("orderId");
		String operation = request.getParameter("operation");
		JSONArray mainArray = new JSONArray();
		String allCardNo = "";
		StringBuffer allCardNoBuf = new StringBuffer();
		order = hotelOrderBiz.get(Integer.valueOf(orderId));
		// Each sub order becomes one room row. roomCode repeats the room id, and perNum and
		// tempPerNum both start at the sub order's guest count.
		List<HotelSubOrder> subOrders = hotelTeamCheckinBiz.getOrderDetailInfo(orderId, operation);
		for (HotelSubOrder subOrder:subOrders) {
			JSONObject selRooms = new JSONObject();
			try {
				selRooms.put("id", subOrder.getRoom().getId());
				selRooms.put("subOrderId", subOrder.getId());
				selRooms.put("name", subOrder.getRoom().getName());
				selRooms.put("type", subOrder.getRoom().getHotelRoomType().getName());
				selRooms.put("roomCode", subOrder.getRoom().getId());
				selRooms.put("buildName", subOrder.getRoom().getHotelFloor().getHotelBuilding().getName());
				selRooms.put("buildCode", subOrder.getRoom().getHotelFloor().getHotelBuilding().getCode());
				selRooms.put("floorName", subOrder.getRoom().getHotelFloor().getName());
				selRooms.put("floorCode", subOrder.getRoom().getHotelFloor().getCode());
				selRooms.put("maxPerNum", subOrder.getRoom().getHotelRoomType().getMaxGuestCount());
				selRooms.put("perNum", subOrder.getRoomGuestCount());
				selRooms.put("cardCount", subOrder.getRoomCardCount());
				selRooms.put("tempPerNum", subOrder.getRoomGuestCount());
				selRooms.put("bedNum", subOrder.getRoom().getHotelRoomType().getBedCount());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
			mainArray.put(selRooms);
			// Only for extension: collect the card numbers already registered on every sub order
			// into one comma-separated list.
			if (operation.equalsIgnoreCase("extension")) {
				List<HotelCheckinRegister> issuecardList = hotelIssuecardBiz.getIssuecardBySubOrderId(subOrder.getId());
				for (HotelCheckinRegister issuecard:issuecardList) {
					allCardNoBuf.append(issuecard.getCardNo()).append(",");
				}
			}
		}
		// This drops the trailing comma. For example, cards A and B build "A,B," and leave "A,B".
		// allCardNo stays empty for other operations or when no card was found.
		if (operation.equalsIgnoreCase("extension") && allCardNoBuf.indexOf(",")>0) {
			allCardNo = allCardNoBuf.substring(0,allCardNoBuf.length()-1);
		}
		
		request.setAttribute("pubRoomId", request.getParameter("pubRoomId"));
		request.setAttribute("operation", operation);
		request.setAttribute("mainArray", mainArray);
		request.setAttribute("orderId", orderId);
		request.setAttribute("teamNumber", order.getGuestCount());
		// Concatenating with "" turns the times into strings, so a null time becomes the text
		// "null".
		request.setAttribute("startTime", order.getCheckinTime()+"");
		request.setAttribute("endTime", order.getCheckoutTime()+"");
		request.setAttribute("allCardNo", allCardNo);
		return "issueTeamCard";
	}

	/** Saves a card written on the team card page: the room's guest and card counts, and the card's levels. */
	public String saveIssueCardInfo() throws JSONException {
		// Copies exactly these five request parameters into the JSON object that the card service
		// reads.
		JSONObject param = new JSONObject();
		for (String key : new String[] { "LogicCardNo", "physCardNo", "levelIds", "operat", "subOrderId" }) {
			param.put(key, request.getParameter(key));
		}
		hotelTeamIssueCardBiz.saveIssueCardInfo(param);
		// Neither retStr nor msgStr is changed here, so the reply carries their inherited values.
		writerRetResult(retStr, msgStr);
		return null;
	}

	/** Registers a guest without a card in a room of the team. */
	public String saveRegisterInfo() {
		// subOrderId must be numeric: Integer.valueOf throws before the service is called if it is
		// not.
		hotelTeamIssueCardBiz.saveRegisterInfo(Integer.valueOf(request.getParameter("subOrderId")), request.getParameter("guestName"),
				request.getParameter("guestLastName"), request.getParameter("certType"), request.getParameter("certNo"));
		writerRetResult(retStr, msgStr);
		return null;
	}

	/** A team room's guests with their card numbers, as grid rows; "extension" lists only those with a valid card. */
	public void getAllGuestByRoomCodeToGrid() throws JSONException {
		printWriter(hotelTeamIssueCardBiz.getAllGuestByRoomCodeToGrid(request.getParameter("subOrderId"), request.getParameter("operation")));
	}

	/**
	 * Writes the service's JSON listing of guests in the room given by roomId.
	 */
	public void getAllGuestForRoomToJson() throws JSONException {
		printWriter(hotelTeamIssueCardBiz.getAllGuestForRoomToJson(request.getParameter("roomId")));
	}

	/**
	 * Writes the service's answer on whether this certificate type and number is already used
	 * within the order's team.
	 */
	public void isCertInfoRepeatInOneTeam() {
		printWriter(hotelTeamIssueCardBiz.isCertInfoRepeatInOneTeam(request.getParameter("orderId"), request.getParameter("certType"),
				request.getParameter("certNum")));
	}

	/**
	 * Writes the service's card information for the rooms of the given order.
	 */
	public void findCardForRoom() {
		printWriter(hotelTeamIssueCardBiz.findCardForRoom(request.getParameter("orderId")));
	}

	/**
	 * Writes the service's guest count for the given order.
	 */
	public void getGuestCount() {
		printWriter(hotelTeamIssueCardBiz.getGuestCount(request.getParameter("orderId")));
	}

	public HotelTourGroup getHotelTeam() {
		return hotelTeam;
	}

	public void setHotelTeam(HotelTourGroup hotelTeam) {
		this.hotelTeam = hotelTeam;
	}

	@Override
	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}

	@Override
	public void setHotelGuest(HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}

	public HotelOrder getOrder() {
		return order;
	}

	public void setOrder(HotelOrder order) {
		this.order = order;
	}

}
