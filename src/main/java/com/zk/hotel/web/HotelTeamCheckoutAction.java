/*
 * Spring controller for team check-out: it loads a team's stay from one of its rooms, validates
 * and cancels room cards, builds the settlement bill, and finally saves the check-out. Settlement
 * is the main computation. For every sub order marked for check-out, it takes the fee breakdown
 * from the pricing service, adds up room, tax, other-charge and overtime amounts, builds two HTML
 * table fragments for the bill page, and inserts or updates one bill record. The totals and
 * fragments then reach the tourGroupBill view through a request attribute. Other handlers just
 * forward ids to the check-out service and write its JSON or result text.
 */
package com.zk.hotel.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelTeamCheckoutBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelTeamCheckoutAction extends HotelReceptionAction{
	@Autowired
	private IHotelTeamCheckoutBiz hotelTeamCheckoutBiz;
	@Autowired //订单
	private IHotelOrderBiz orderBiz;
	@Autowired //团队
	private IHotelTourGroupBiz tourGroupBiz;
	@Autowired
	private IHotelPersBiz hotelPersBiz;
	@Autowired
	private IHotelBillInformationBiz hotelBillInformationBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	
	/**
	 * Read once when the instance is created, from the application attribute hotelInfo. It
	 * supplies the currency symbol and is passed to the fee computation.
	 */
	private HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");


	public String teamCheckoutHTML() {
		String roomId = request.getParameter("roomId");
		JSONArray mainArray = new JSONArray();
		// Stays 0, with an empty mainArray, when the service finds no team for the room.
		int orderId = 0;
		try {
			// The service returns a pair: index 0 is the team info object and index 1 is the order
			// id.
			JSONArray retArray = hotelTeamCheckoutBiz.getTeamInfoByRoomId(roomId);
			if (retArray != null) {
				JSONObject teamInfo = (JSONObject)retArray.get(0);
				mainArray.put(teamInfo);
				orderId = retArray.getInt(1);
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		request.setAttribute("mainArray", mainArray);
		request.setAttribute("orderId", orderId);
		return "teamCheckout";
	}
	
	public String teamCheckoutCardValidate() {
		String cardNo = request.getParameter("cardNo");
		String roomIds = request.getParameter("roomIds");
		
		try {
			// Same pair shape as the other checks: index 0 is the response JSON and index 1 is the
			// message passed to retMsgResult.
			JSONArray retAry = hotelTeamCheckoutBiz.teamCheckoutCardValidate(cardNo, roomIds);
			retJson = retAry.getJSONObject(0);
			msgStr = retAry.getString(1);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		retMsgResult(retStr, msgStr);
		printWriter(retJson);
		return null;
	}
	
	public String teamCheckoutCancelCard () {
		String cardNo = request.getParameter("cardNo");
		// Cancels the card by its number. The reply uses the inherited retStr and msgStr
		// unchanged.
		hotelTeamCheckoutBiz.carcelCard(cardNo);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String teamIsAllCancelCard () {
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("roomIds");
		
		try {
			// Checks whether the order's rooms still hold cards; the result uses the same
			// object-and-message pair.
			JSONArray retAry = hotelTeamCheckoutBiz.teamExistCard(orderId, roomIds);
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
	 * Only echoes the ids with ret set to ok, in a fresh retJson. No server state changes.
	 */
	public void toSettlement(){
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("allRoomId");
		retJson = new JSONObject();
		JSONObjectUtil.setToJson(retJson, "orderId", orderId);
		JSONObjectUtil.setToJson(retJson, "allRoomId", roomIds);
		JSONObjectUtil.setToJson(retJson, "ret", "ok");
		printWriter(retJson);
	}
	
	/**
	 * Builds the team bill for the order. It fills retJson and stores it as a request attribute
	 * rather than writing it to the response, and it merges one bill record per sub order as a
	 * side effect.
	 */
	public String settlement() throws JSONException{
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("allRoomId");
		retJson = new JSONObject();
		HotelBillInformation hotelBillInformation;
		StringBuffer roomInfoFun = new StringBuffer();
		StringBuffer roomInfoFunDelay;
		StringBuffer roomInfoFunTemp = new StringBuffer();
		// Grand total of each counted room's totalAmount, with overtime added later in the loop.
		Double totalAmountPay = 0D;//房间总费用（含超时）
		HotelOrder order = orderBiz.get(Integer.valueOf(orderId));
		HotelGuest guest = order.getGuest();
		HotelTourGroup tourGroup =  tourGroupBiz.get(guest.getTeamId());
		Set<HotelSubOrder> subOrderList = order.getHotelSubOrders();
		JSONObject data;
		int haveLived = 0;
		Double unitPrice = 0D;
		Double amountPay;
		Double taxRate = 0D, taxRateTemp; 
		Double chargesRate = 0D, chargesRateTemp; 
		Double overTimeCost;
		boolean overTime;
		Double roomTotalAmountTemp = 0D;//房间总费用（不含税及其他费用）
		Double roomAmountPay;
		Double roomMoneyTotalAmount;
		// Formats to one decimal place with at least one integer digit; 123.456 becomes 123.5.
		DecimalFormat df = new DecimalFormat("######0.0");
		for(HotelSubOrder subOrder:subOrderList){
			// Sub orders with any other check-out type add no rows, no totals and no bill record.
			if(subOrder.getCheckoutType() !=HotelConstUtil.CHECKOUT_TYPE_ON) continue;//只处理退房类型为CHECKOUT_TYPE_ON的子订单
			roomInfoFunDelay = new StringBuffer(); 
			// The breakdown supplies the days stayed, unit price, total, tax, other charges,
			// overtime cost and flag, hours, overtime fee and room status. Money values arrive as
			// strings and are parsed to Double.
			data = hotelPersBiz.getAmountPayable(subOrder, hotelInfo);
			haveLived = data.getInt("haveLived");
			unitPrice=  Double.valueOf(data.getString("unitPrice"));
			amountPay= Double.valueOf(data.getString("totalAmount"));
			taxRateTemp = Double.valueOf(data.getString("taxRateCost"));
			chargesRateTemp = Double.valueOf(data.getString("chargesRateCost"));
			taxRate +=taxRateTemp;
			chargesRate += chargesRateTemp;
			overTimeCost = Double.valueOf(data.getString("overTimeCost"));
			overTime = data.getBoolean("overTime");
					
			// Room-only amount excludes tax and other charges. With a total of 230, tax of 20 and
			// charges of 10 it is 200; with overtime of 15, the summary line shows 215.
			roomAmountPay = amountPay-taxRateTemp-chargesRateTemp;
			totalAmountPay += amountPay;
			roomMoneyTotalAmount = roomAmountPay + overTimeCost;

			// The short summary holds one row per room: the room name, a full-width colon, then
			// the room amount including overtime.
			roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>")
							.append(subOrder.getRoom().getName())
							.append("\uff1a</td>");
			roomInfoFunTemp.append("<td>")
							.append(hotelInfo.getCurrencySymbol())
							.append(" " + df.format(roomMoneyTotalAmount))
							.append("</td></tr>");
			// The detail row shows days stayed, unit price, the order discount (or "-- %" when
			// there is none) and the room amount before overtime.
			roomInfoFun.append("<tr class='border-bottom1'><td>")
							.append(subOrder.getRoom().getName()+PageUtil.i18n("${hotel_room_roomType_daily}"))
							.append("</td>");
			roomInfoFun.append("<td class='right'>")
							.append(haveLived)
							.append("</td>")
							.append("<td class='right'>")
							.append(hotelInfo.getCurrencySymbol() + " " + unitPrice)
							.append("</td>")
							.append("<td class='right'>")
							.append( (Validator.isNotNull(order.getDiscount())?""+order.getDiscount()+" %":"-- %") )
							.append("</td>")
							.append("<td class='right'>")
							.append(hotelInfo.getCurrencySymbol() + " " + df.format(roomAmountPay))
							.append("</td></tr>");
			//超时信息
			if(overTime){
				// An overtime row, preceded by a separator row, goes under the room's detail row
				// only when the breakdown flags overtime.
				roomInfoFunDelay.append("<tr><td colspan='5' class='border-bottom1'></td></tr>");
				roomInfoFunDelay.append("<tr class='border-bottom1'><td>")
								.append(PageUtil.i18n("${hotel_room_overstay_hours}") + PageUtil.i18n("${hotel_room_roomType_hourly}"))
								.append("</td>");
				roomInfoFunDelay.append("<td class='right'>")
								.append(data.getInt("hours"))
								.append("</td>")
								.append("<td class='right'>")
								.append(hotelInfo.getCurrencySymbol() + " " +data.getString("overTimeFee"))
								.append("</td>")
								.append("<td class='right'>")
								.append(Validator.isNotNull(order.getDiscount())?"" + order.getDiscount()+" %" : "-- %")
								.append("</td>")
								.append("<td class='right'>")
								.append(hotelInfo.getCurrencySymbol() +" "+df.format(overTimeCost))
								.append("</td></tr>");
				roomInfoFun.append(roomInfoFunDelay);
			}
			if(overTime){
				// Overtime is added only after the rows are written, so the detail row keeps the
				// pre-overtime amount. Continuing the example, the room amount goes from 200 to
				// 215 and the bill total from 230 to 245.
				roomAmountPay += overTimeCost;
				totalAmountPay += overTimeCost;
				amountPay +=overTimeCost;
			}
			roomTotalAmountTemp += roomAmountPay;
			
			// Reopening the settlement page updates the sub order's bill instead of adding one.
			hotelBillInformation = hotelBillInformationBiz.findUniqueBy("subOrderId", subOrder.getId().shortValue());
			if(hotelBillInformation == null){
				hotelBillInformation = new HotelBillInformation();
			}
			// Ids are stored as shorts in the bill record, and the sub order id is also the lookup
			// key above.
			hotelBillInformation.setRoomId(subOrder.getRoom().getId().shortValue());
			hotelBillInformation.setRoomName(subOrder.getRoom().getName());
			hotelBillInformation.setRoomTypeId(subOrder.getRoom().getHotelRoomType().getId().shortValue());
			hotelBillInformation.setRoomTypeName(subOrder.getRoom().getHotelRoomType().getName());
			hotelBillInformation.setFirstName(order.getGuest().getName());
			hotelBillInformation.setLastName(order.getGuest().getLastName());
			hotelBillInformation.setCheckinTime(subOrder.getCheckinTime());
			// Check-out time is set to now on every run, so reopening the page overwrites it.
			hotelBillInformation.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
			hotelBillInformation.setStayDays((short)haveLived);
			hotelBillInformation.setRoomRate(unitPrice);
			hotelBillInformation.setOvertimeFees(overTimeCost);
			hotelBillInformation.setTax(taxRateTemp);
			hotelBillInformation.setOtherCharges(chargesRateTemp);
			hotelBillInformation.setTotal(amountPay);
			hotelBillInformation.setOrderId(order.getId().shortValue());
			hotelBillInformation.setSubOrderId(subOrder.getId().shortValue());
			hotelBillInformation.setCheckinType(subOrder.getCheckinType());
			hotelBillInformation.setCheckoutType(subOrder.getCheckoutType());
			hotelBillInformation.setRoomStatus(new Short(data.getString("roomStatus")));
			hotelBillInformation.setTeamType(HotelConstUtil.GUEST_TYPE_TEAM);
			hotelBillInformation.setHours((short)data.getInt("hours"));
			// The order's payable amount plus deposit is split evenly over every sub order in the
			// set, skipped ones included. For example, 600 plus a 0 deposit over 3 sub orders
			// gives 200 each.
			hotelBillInformation.setAmountPay((order.getAmountPayable()+order.getDeposit())/subOrderList.size());
			hotelBillInformationBiz.merge(hotelBillInformation);
		}
		
		// This is the amount the guest has paid. The hange value below subtracts the grand total
		// from it; for example, 650 minus 600 gives 50.0.
		Double amountPayCost = order.getAmountPayable()+order.getDeposit();
		// The cashier's name comes from the user stored in the Shiro session under the attribute
		// user.
		AuthUser authUser = (AuthUser)SecurityUtils.getSubject().getSession().getAttribute("user");
		// A missing guest PIN is sent as 0.
		JSONObjectUtil.setToJson(retJson, "guestPin", Validator.isNotNull(order.getGuest().getPin())?order.getGuest().getPin():Integer.valueOf(0));
		JSONObjectUtil.setToJson(retJson, "cashier", authUser.getUsername());//收银员
		JSONObjectUtil.setToJson(retJson, "orderId", orderId);
		JSONObjectUtil.setToJson(retJson, "allRoomId", roomIds);
		JSONObjectUtil.setToJson(retJson, "teamName", tourGroup.getTeamName());
		JSONObjectUtil.setToJson(retJson, "guestName", guest.getName());
		JSONObjectUtil.setToJson(retJson, "guestLastName", Validator.isNotNull(guest.getLastName())?guest.getLastName():"");
		JSONObjectUtil.setToJson(retJson, "roomInfoTemp", roomInfoFunTemp);
		JSONObjectUtil.setToJson(retJson, "discount", Validator.isNotNull(order.getDiscount())?order.getDiscount():" ");
		JSONObjectUtil.setToJson(retJson, "roomInfo", roomInfoFun);
		JSONObjectUtil.setToJson(retJson, "checkinTime", order.getCheckinTime());
		JSONObjectUtil.setToJson(retJson, "checkoutTime", HotelTimeUtil.getLongTimeString(new Date()));
		JSONObjectUtil.setToJson(retJson, "totalAmount", df.format(totalAmountPay));
		JSONObjectUtil.setToJson(retJson, "taxRate", df.format(taxRate));
		JSONObjectUtil.setToJson(retJson, "otherRate", df.format(chargesRate));
		JSONObjectUtil.setToJson(retJson, "amountPay", df.format(amountPayCost));
		JSONObjectUtil.setToJson(retJson, "hange", df.format(amountPayCost-totalAmountPay));
		// Unlike the other amounts, this one is stored as a raw Double without formatting.
		JSONObjectUtil.setToJson(retJson, "roomTotalAmountTemp", roomTotalAmountTemp);//房间总费用（不含税及其他费用）
		request.setAttribute("object", retJson);	
		return "tourGroupBill";  
	}
	
	public String teamCheckoutOperation () {
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("allRoomId");
		// Saves the check-out for the given order and room ids through the service. The reply uses
		// the inherited result fields.
		hotelTeamCheckoutBiz.saveTeamCheckoutInfo(orderId, roomIds);
		writerRetResult(retStr, msgStr);
		return null;
	}
}
