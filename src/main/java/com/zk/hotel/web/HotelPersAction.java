/*
 * Handles walk-in guest reception requests: check-in, stay extension, room change, checkout with a
 * settlement bill, key-card issuing and reading, and guest lookups by certificate or name. Each
 * public method reads request parameters, calls the hotel and person biz services, and either
 * writes a JSON, XML or boolean body through printWriter or sets a request attribute and returns a
 * view name. The check-in, extension and room-change saves answer with opType, subOrderId,
 * updateCheckinIds and pubRoomId, which are the parameters toPersIssueCard,
 * getCheckinGuestsForIssueCard and saveIssueCard read back. Model fields such as hotelGuest and
 * hotelSubOrder are filled from request parameters before the action method runs, and savePhoto
 * writes guest photos under the web app's hotel/photo folder.
 */
package com.zk.hotel.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.B64;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.bean.HotelRoomSubOrderBean;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCertificate;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each lookup of this action a fresh bean, so the bound model fields and
 * retJson do not carry over between requests. The request, response, retJson, retStr, msgStr and
 * the printWriter and writerRetResult helpers used throughout come from HotelReceptionAction.
 */
@Controller
@Scope("prototype")
@LogOperateObject(value="HotelReception")
public class HotelPersAction extends HotelReceptionAction {
	@Autowired
	private IHotelPersBiz hotelPersBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IHotelReserveBiz hotelReserveBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;
	@Autowired
	private IHotelBillInformationBiz hotelBillInformationBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	/**
	 * These are filled from request parameters named like hotelGuest.name and
	 * hotelSubOrder.room.id, which the logging annotations also read. The save methods hand them
	 * to the biz layer as they are.
	 */
	private HotelGuest hotelGuest=new HotelGuest();
	private HotelOrder hotelOrder=new HotelOrder();
	private HotelSubOrder hotelSubOrder = new HotelSubOrder();
	/**
	 * This field holds the uploaded photo, and personPhotoFileName below holds its original file
	 * name. The pair follows the Struts upload convention of a File property plus a matching
	 * FileName property, and savePhoto reads both.
	 */
	private File personPhoto;
	private String personPhotoFileName;
	/**
	 * Read once from the application-wide "hotelInfo" attribute when the action is built.
	 * settlement and savePersCheckout use this copy for the tax rate, the other-charges rate and
	 * the currency symbol.
	 */
	private HotelInfo hotelInfo = (HotelInfo)ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
	/**
	 * 预订入住加载预订信息
	 */
	public void loadReserveInfoByGuest (){
		try {
			String mobile = request.getParameter("mobile");
			JSONArray reserveInfoArray = null;
			// The mobile parameter is passed through unchanged, and the biz result array becomes
			// the whole response body.
			reserveInfoArray = hotelPersBiz.loadReserveInfoByGuest(mobile);
			printWriter(reserveInfoArray);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
	/**
	 * 为没有入住的房间加载预订信息
	 */
	public void loadReserveInfoByRoom (){
		try {
			String roomId = request.getParameter("roomId");
			JSONArray reserveInfoArray = new JSONArray();
			// Works the same way as loadReserveInfoByGuest, but the lookup key is the roomId
			// parameter.
			reserveInfoArray = hotelPersBiz.loadReserveInfoByRoom(roomId);
			printWriter(reserveInfoArray);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
	/**
	 * 判断是否存在相同散客
	 * @return
	 */
	public String onlyGuestJudge (){
		String mobile = request.getParameter("mobile");
		String certTypeCode = request.getParameter("certTypeCode");
		String certNumber = request.getParameter("certNumber");
		// Prints the biz's true or false for this mobile and certificate combination. Returning
		// null tells Struts not to render a view, because the response has already been written.
		boolean flag = hotelPersBiz.onlyGuestJudge(mobile, certTypeCode, certNumber);
		printWriter(flag);
		return null;
	}
	/**
	 * 散客入住，保存入住信息
	 * @return
	 */
	@LogRequest(requestParams={"hotelGuest.name"})
	@LogDBItem(idsNameInReq = "hotelSubOrder.room.id", entityClass = "HotelRoom", entityFields = "name")
	public String savePersCheckin() {
		String pubRoomId = request.getParameter("publicRoomId");
		String discount = request.getParameter("orderDiscount");
		// An empty orderDiscount means no discount (null). Any other value is parsed as a Short,
		// so "90" becomes 90 and a non-numeric value throws NumberFormatException.
		Short orderDiscount = discount.equals("")?null:Short.valueOf(discount);
		String hotelBookOrderId = request.getParameter("hotelBookOrderId");
		// The biz returns either the new sub-order id or one of the marker strings roomConflict or
		// guestConflict, which the branches below test without regard to case.
		String subOrderId = hotelPersBiz.savePersCheckin(orderDiscount,hotelSubOrder,hotelGuest,hotelBookOrderId,pubRoomId);
		try{
			if("roomConflict".equalsIgnoreCase(subOrderId)){
				retJson.put("msg",PageUtil.i18n("${hotel_reception_roomConflict}"));
			}else if("guestConflict".equalsIgnoreCase(subOrderId)){
				retJson.put("msg",PageUtil.i18n("${hotel_reserve_reserveConflict}"));
			}else{
				// When a guest with the same certificate type and number already exists, the
				// submitted gender is copied onto that record and the photo goes there. Otherwise
				// the photo goes onto the bound hotelGuest. Either way, savePhoto ends with a
				// merge, which is what saves the gender change.
				HotelGuest existingGuest = hotelGuestBiz.findUniqueByProperties(new String[]{"certTypeCode","certNo"}, new Object[]{hotelGuest.getCertTypeCode(),hotelGuest.getCertNo()});
				if(Validator.isNotNull(existingGuest)){
					existingGuest.setGender(hotelGuest.getGender());
					savePhoto(existingGuest);
				}else{
					savePhoto(hotelGuest);
				}
				// On success the response carries opType "checkin", subOrderId and newRoomId for
				// the card-issuing step. A conflict response carries only msg and no ret key.
				retJson.put("pubRoomId", pubRoomId);
				retJson.put("opType", "checkin");
				retJson.put("subOrderId", subOrderId);
				retJson.put("newRoomId", hotelSubOrder.getRoom().getId());
				retJson.put("ret","ok");
			}
		}catch(JSONException e){
			throw new ZKBusinessException(e);
		}catch(Exception e){
			throw new ZKBusinessException(PageUtil.i18n("${common_op_failed}"));
		}
		printWriter(retJson);
		return null;
	}
	/**
	 * 散客入住-展期页面
	 * @return persExtension
	 */
	public String toPersExtension(){
		String roomId = request.getParameter("roomId");
		JSONObject result = new JSONObject();
		// roomId must be numeric, because parseInt throws NumberFormatException on anything else.
		result = hotelPersBiz.getValidSubOrderByRoomId(Integer.parseInt(roomId));
		request.setAttribute("subOrder", result);
		return "persExtension";
	}
	/**
	 * 获得该房间的所有入住人员
	 */
	public void getCheckinGuests(){
		try {
			String roomId = request.getParameter("roomId");
			String type = request.getParameter("type");
			JSONObject gridObj = new JSONObject();
			List<HotelCheckinRegister> issueCardList = null;
			// "extension" loads only the cards the biz reports as enabled for the room. Any other
			// or missing type loads every checked-in guest of the room.
			if(type!=null&&type.equalsIgnoreCase("extension")){
				issueCardList = hotelPersBiz.getEnableIssuecardByRoomId(roomId);
			}else{
				issueCardList = hotelPersBiz.getCheckinGuestsByRoomId(roomId);
			}
			// With no registers found, the response is an empty object with no rows key.
			if(issueCardList!=null&&issueCardList.size()>0){
				JSONArray rowArray = new JSONArray();
				JSONObject rowObj = null;
				JSONArray cellArray = null;
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				
				for(HotelCheckinRegister issueCard : issueCardList){
					HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issueCard.getPin());
					rowObj = new JSONObject();
					cellArray = new JSONArray();
					rowObj.put("id", issueCard.getId());
					// Every type except checkout gets a leading "1" cell, so column positions
					// differ by type. For example, extension under zh_CN gives ["1", name,
					// certName, certNo, cardNo], while checkout elsewhere gives [name, lastName,
					// certName, certNo, cardNo].
					if(type==null||!"checkout".equalsIgnoreCase(type))
						cellArray.put("1");//展期的时候给一个fake 的modId
					cellArray.put(guest.getName());
					
					// The last-name column appears only when the install language is not zh_CN.
					// The grid's column count therefore depends on the installation.
					if(!installLanguage.equalsIgnoreCase("zh_CN")){
						cellArray.put(guest.getLastName());
					}
					
					// The guest's certTypeCode is stored as text and parsed to an int to find the
					// certificate type name by certCode.
					BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(guest.getCertTypeCode()));
					cellArray.put(certType.getCertName());
					cellArray.put(guest.getCertNo());
					
					// A card number is shown only for card-type registrations with a non-empty
					// card number. Other rows get an empty cell, so the columns stay aligned.
					if(issueCard.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_CARD && !"".equals(issueCard.getCardNo())){
						cellArray.put(issueCard.getCardNo());
					}else{
						cellArray.put("");
					}	
					rowObj.put("data", cellArray);
					rowArray.put(rowObj);
				}
				gridObj.put("rows", rowArray);
			}
			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
	/**
	 * 散客入住-展期-保存
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq = "hotelSubOrder.room.id", entityClass = "HotelRoom", entityFields = "name"),
			@LogDBItem(idsNameInReq = "hotelSubOrder.hotelOrder.guest.pin", entityClass = "PersPerson", entityFields = "name")})
	public void savePersExtension(){
		String updateCheckinIds = request.getParameter("updateCheckinIds");
		String pubRoomId = request.getParameter("pubRoomId");
		// retJson is replaced so the response holds only the keys set below.
		retJson = new JSONObject();
		String subOrderId = hotelPersBiz.savePersExtension(updateCheckinIds,hotelSubOrder);
		try {
			retJson.put("opType", "extension");
			retJson.put("newRoomId", hotelSubOrder.getRoom().getId());
			retJson.put("subOrderId", subOrderId);
			retJson.put("updateCheckinIds", updateCheckinIds);
			retJson.put("pubRoomId", pubRoomId);
			// stayDays comes from the bound sub-order as submitted, not from the value the biz
			// saved.
			retJson.put("stayDays", hotelSubOrder.getStayDays());
			retJson.put("ret", "ok");
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
	}
	public String getExtensionGuests(){
		try {
			String updateCheckinIds = request.getParameter("updateCheckinIds");
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			// updateCheckinIds is a comma-separated list of register ids. For example, "12,,15"
			// yields 12 and 15, because the empty segment is skipped below.
			String[] checkinIds = updateCheckinIds.split(",");
			String installLanguage = EnvironmentUtil.getInstallLanguage();
			for(String checkinId : checkinIds){
				if(!"".equals(checkinId)){
					HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.get(Integer.valueOf(checkinId));
					// An id with no register is skipped silently, so the grid can have fewer rows
					// than ids.
					if(Validator.isNotNull(issuecard)){
						JSONObject rowObj = new JSONObject();
						JSONArray hotelCardObj = new JSONArray();
						rowObj.put("id", issuecard.getId());
						HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
						hotelCardObj.put(guest.getName());
						
						if(!installLanguage.equalsIgnoreCase("zh_CN")){
							hotelCardObj.put(guest.getLastName());
							
						}
						
						BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(guest.getCertTypeCode()));
						hotelCardObj.put(certType.getCertName());
						hotelCardObj.put(guest.getCertNo());
						// Unlike getCheckinGuests, this grid has no leading "1" cell, and the card
						// number is always included whatever the register type.
						hotelCardObj.put(issuecard.getCardNo());
						rowObj.put("data", hotelCardObj);
						rowArray.put(rowObj);
					}
				}
			}
			gridObj.put("rows", rowArray);
			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
	/**
	 * 散客入住-换房页面
	 * @return
	 */
	public String toPersChgRoom(){
		String roomId = request.getParameter("roomId");
		// When the biz finds no sub-order, the page still gets an empty "hod" object.
		HotelSubOrder subOrder = hotelPersBiz.toPersChgRoom(roomId);
		JSONObject result = new JSONObject();
		if(subOrder!=null){
			try {
				result.put("guestCount", subOrder.getRoomGuestCount());
				result.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				// An empty string stands in for a missing public room, so the page always receives
				// the key.
				result.put("pubRoomId", (subOrder.getPublicRoom()==null?"":subOrder.getPublicRoom()));
				HotelOrder order = subOrder.getHotelOrder();
				int haveLiving = 0;
				// For hourly rent, remainingTime is HotelTimeUtil.getLivedHour from now to the
				// checkout time, and haveLiving is the booked stayDays minus that value. For
				// example, stayDays 3 with 1 hour left gives haveLiving 2. checkinType is sent as
				// the string "0", and dailyRate carries the part-time price.
				if(subOrder.getCheckinType()==HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
					//计算剩余时间
					int remainingTime = HotelTimeUtil.getLivedHour(System.currentTimeMillis(),subOrder.getCheckoutTime().getTime());	
					//已住时间
					haveLiving = subOrder.getStayDays().shortValue()-remainingTime;
					result.put("checkinType", "0");
					result.put("littleTime", remainingTime);
					result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getParttimePrice());
				}else{
					// The daily case mirrors the hourly one in days. For example, stayDays 5 with
					// 2 days left gives haveLiving 3, checkinType "1" and the room type's day
					// price.
					int remainingDays = HotelTimeUtil.getLivedDay(System.currentTimeMillis(),subOrder.getCheckoutTime().getTime());
					haveLiving = subOrder.getStayDays().shortValue()-remainingDays;
					result.put("checkinType", "1");
					result.put("littleTime", remainingDays);
					result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getDayPrice());
				}
				result.put("haveLiving", haveLiving);
				
				// An empty string replaces a null discount, so the page can tell "no discount"
				// from zero.
				result.put("discount", Validator.isNotNull(order.getDiscount())?order.getDiscount():"");
				result.put("deposit", order.getDeposit());
				result.put("amountPayable", order.getAmountPayable());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		request.setAttribute("hod", result);
		return "persChgRoom";
	}
	/**
	 * 散客入住-换房-保存
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq = "oldRoomId", entityClass = "HotelRoom", entityFields = "name"),
			@LogDBItem(idsNameInReq = "newRoomId", entityClass = "HotelRoom", entityFields = "name")})
	public void savePersChgRoom(){
		String changeRoomGuestId = request.getParameter("changeRoomGuestId");
		String newRoomId = request.getParameter("newRoomId");
		String oldRoomId = request.getParameter("oldRoomId");
		String newGuestNum = request.getParameter("newGuestNum");
		String pubRoomId = request.getParameter("pubRoomId");
		// The biz returns null when the new room conflicts. In that case the else branch below
		// answers with the room-conflict message and no ret key.
		HotelRoomSubOrderBean roomSubOrderBean = hotelPersBiz.savePersChgRoom(changeRoomGuestId,newRoomId,oldRoomId,newGuestNum,hotelOrder);
		retJson = new JSONObject();
		try {
			if(roomSubOrderBean!=null){
				retJson.put("opType", "chgRoom");
				retJson.put("updateCheckinIds", roomSubOrderBean.getUpdateCheckinIds());
				retJson.put("newRoomId", newRoomId);
				retJson.put("subOrderId", roomSubOrderBean.getHotelSubOrderId());
				String oldSubOrderId = "";
				//没有选择入住人员，不需要发卡，则不会返回原订单的栈id
				if(StringUtils.isNotBlank(roomSubOrderBean.getHotelOldSubOrderId())){
					oldSubOrderId = roomSubOrderBean.getHotelOldSubOrderId();
				}
				// Along with the ids, the request's changeRoomGuestId, newGuestNum and pubRoomId
				// are echoed so the card-issuing step can carry on from them.
				retJson.put("oldSubOrderId", oldSubOrderId);
				retJson.put("pubRoomId", pubRoomId);
				retJson.put("changeRoomGuestId", changeRoomGuestId);
				retJson.put("newGuestNum", newGuestNum);
				retJson.put("ret", "ok");
			}else{
				retJson.put("msg",PageUtil.i18n("${hotel_reception_roomConflict}"));
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
	}
	/**
	 * 散客退房页面
	 * @return
	 */
	public String toPersCheckout(){
		String roomId = request.getParameter("roomId");
		// roomId must be numeric. With no valid sub-order, the view gets an empty "hod".
		HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		JSONObject result = new JSONObject();
		if(subOrder!=null){
			try {
				// livedTime is counted in hours from check-in to now for hourly rent, and in days
				// otherwise. The page receives it together with the booked stayDays as
				// preLiveTime.
				if(subOrder.getCheckinType()==HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
					//判断房间已入住的时间
					int time = HotelTimeUtil.getLivedHour(subOrder.getCheckinTime().getTime(), new Date().getTime());
					result.put("livedTime", time);
				}else{
					//判断房间已入住的时间
					int day = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), new Date().getTime());
					result.put("livedTime", day);
				}
				result.put("guestCount", subOrder.getRoomGuestCount());
				result.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("preLiveTime", subOrder.getStayDays());      //预支天数
				result.put("checkinType", subOrder.getCheckinType());      //入住类型
				result.put("subOrderId", subOrder.getId());//散客入住订单ID
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		request.setAttribute("hod", result);
		return "persCheckout";
	}
	/**
	 * 散客退房-结算-打印页面
	 */
	public void toSettlement(){
		String roomId = request.getParameter("roomId");
		retJson = new JSONObject();
		// Only echoes roomId with ret "ok". The settlement page that follows reads the same
		// roomId.
		JSONObjectUtil.setToJson(retJson, "roomId", roomId);
		JSONObjectUtil.setToJson(retJson, "ret", "ok");
		printWriter(retJson);
	}
	/**
	 * 散客退房-结算-页面
	 * @throws JSONException
	 */
	public String settlement () throws JSONException{
		String roomId = request.getParameter("roomId");
		retJson = new JSONObject();
		HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		HotelOrder order = subOrder.getHotelOrder();
		StringBuffer roomInfoFun = new StringBuffer();
		StringBuffer roomInfoFunDelay = new StringBuffer();
		StringBuffer roomInfoFunTemp = new StringBuffer();
		// Tax and other-charge rates are percentages from hotelInfo. A null rate counts as 0, so a
		// hotel with no tax configured prices with a factor of 1 below.
		Short taxRateTemp = Validator.isNotNull(hotelInfo.getTaxRate())?hotelInfo.getTaxRate().shortValue():(short)0;
		Short chargesRateTemp = Validator.isNotNull(hotelInfo.getOtherChargesRate())?hotelInfo.getOtherChargesRate().shortValue():(short)0;
		// amountPay is the order's payable amount plus its deposit. The "hange" value below is
		// worked out from this sum.
		Double amountPay = order.getAmountPayable()+order.getDeposit();
		// The biz computes the current room's figures. This method reads haveLived, unitPrice,
		// totalAmount, overTimeCost, taxRateCost, chargesRateCost, overTimeFee, overTime, hours
		// and roomStatus from the result, with some values parsed from strings.
		JSONObject data = hotelPersBiz.getAmountPayable(subOrder,hotelInfo);
		int haveLived = data.getInt("haveLived");
		Double unitPrice = Double.valueOf(data.getString("unitPrice"));
		Double totalAmount = Double.valueOf(data.getString("totalAmount"));
		Double overTimeCost = Double.valueOf(data.getString("overTimeCost"));
		Double taxRate = Double.valueOf(data.getString("taxRateCost"));//税费
		Double chargesRate = Double.valueOf(data.getString("chargesRateCost"));//其他费用
		Double overTimeFee = data.getDouble("overTimeFee");
		
		// Every amount shown is formatted to one decimal place. For example, 199.96 becomes
		// "200.0" and 115 becomes "115.0".
		DecimalFormat df = new DecimalFormat("######0.0");
		
		// roomTotalAmount is the current room's cost without tax and other charges. For example, a
		// total of 230 with tax 20 and charges 10 gives 200. The summary row adds the overtime
		// cost, so 200 plus 30 overtime shows 230.
		Double roomTotalAmount = totalAmount-taxRate-chargesRate;
		Double roomMoneyTotalAmount = roomTotalAmount+overTimeCost;
		roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(subOrder.getRoom().getName()).append("：</td>");
		roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" "+df.format(roomMoneyTotalAmount)).append("</td></tr>");
		
		//当前房间房价信息
		if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM){
			roomInfoFun.append("<tr class='border-bottom1'><td>").append(subOrder.getRoom().getName()+PageUtil.i18n("${hotel_room_roomType_daily}")).append("</td>");
		}else{
			roomInfoFun.append("<tr class='border-bottom1'><td>").append(subOrder.getRoom().getName()+PageUtil.i18n("${hotel_room_roomType_hourly}")).append("</td>");
		}
		// The detail row columns are name with a daily or hourly label, units lived, unit price,
		// discount ("-- %" when none) and the pre-tax room total. The overtime and moved-out rows
		// use the same five columns.
		roomInfoFun.append("<td class='right'>").append(haveLived).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+" "+unitPrice).append("</td><td class='right'>").append(Validator.isNotNull(order.getDiscount())?order.getDiscount()+" %":"-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+" "+df.format(roomTotalAmount)).append("</td></tr>");
		//房间超时信息（按小时）
		boolean overTime = data.getBoolean("overTime");
		// The overtime row appears only when the biz flags overTime. It shows the overtime hours,
		// the hourly overtime fee and the overtime cost.
		if(overTime){
			roomInfoFunDelay.append("<tr><td colspan='5' class='border-bottom1'></td></tr>");
			roomInfoFunDelay.append("<tr class='border-bottom1'><td>").append(PageUtil.i18n("${hotel_room_overstay_hours}")+PageUtil.i18n("${hotel_room_roomType_hourly}")).append("</td>");
			roomInfoFunDelay.append("<td class='right'>").append(data.getInt("hours")).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+" "+overTimeFee).append("</td><td class='right'>").append(Validator.isNotNull(order.getDiscount())?order.getDiscount()+" %":"-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+" "+df.format(overTimeCost)).append("</td></tr>");
			roomInfoFun.append(roomInfoFunDelay);
		}
		//房间换房信息,入住为按天出账
		Set<HotelSubOrder> subOrderList =  order.getHotelSubOrders();
		Double totalAmountTemp = 0.0;
		int haveLivedTemp = 0;
		Double unitPriceTemp = 0.0;
		Double taxRateCostTemp = 0.0;
		Double chargesRateCostTemp = 0.0;
		// Earlier rooms of the same order are added only for daily rent, and only sub-orders whose
		// settleWay equals ACCOUNT_MODEL_OUT are included. An hourly checkout therefore bills the
		// current room alone.
		if(subOrder.getCheckinType()==HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM){
			for(HotelSubOrder hso : subOrderList){
				if(hso.getSettleWay()==HotelConstUtil.ACCOUNT_MODEL_OUT){
					//入住天数
					haveLivedTemp = HotelTimeUtil.getLivedDay(hso.getCheckinTime().getTime(),hso.getCheckoutTime().getTime())-1;
					unitPriceTemp = hso.getRoom().getHotelRoomType().getDayPrice();//换房不按小时换，没有找到加钟的price
					// The pre-tax cost removes both percentages together. For example, a
					// guestRoomCost of 115 with 10% tax and 5% charges gives 115 / 1.15 = 100, so
					// 10 is added to tax and 5 to charges. Dividing by 100.0 keeps the division in
					// floating point.
					Double roomCostBeforeTax = hso.getGuestRoomCost()/(1+(taxRateTemp.shortValue()/100.0)+(chargesRateTemp.shortValue()/100.0));//此房间不含税费的金额
					
					taxRateCostTemp = taxRateCostTemp + roomCostBeforeTax*(taxRateTemp.shortValue()/100.0);
					chargesRateCostTemp = chargesRateCostTemp + roomCostBeforeTax*(chargesRateTemp.shortValue()/100.0);
					// The full guestRoomCost, tax included, is added to the total. The detail and
					// summary rows show only the pre-tax part.
					totalAmountTemp = totalAmountTemp + hso.getGuestRoomCost();
					roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(hso.getRoom().getName()).append("：</td>");
					roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" "+df.format(roomCostBeforeTax)).append("</td></tr>");
					
					roomInfoFun.append("<tr class='border-bottom1'><td>").append(hso.getRoom().getName()).append("</td>");
					roomInfoFun.append("<td class='right'>").append(haveLivedTemp).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+" "+unitPriceTemp).append("</td><td class='right'>").append(Validator.isNotNull(order.getDiscount())?order.getDiscount()+" %":"-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+" "+df.format(roomCostBeforeTax)).append("</td></tr>");
				}
			}
		}
		//发票信息
		totalAmount = totalAmount + totalAmountTemp;
		taxRate = taxRate + taxRateCostTemp;
		chargesRate = chargesRate + chargesRateCostTemp;
		// Overtime is added to the invoice total only here, because the biz totalAmount used above
		// did not include it.
		if(overTime){
			totalAmount = totalAmount + overTimeCost;
		}
		// roomTotalAmountTemp is the pre-tax amount for all rooms plus overtime, because tax and
		// charges are subtracted from a total that already includes both.
		Double roomTotalAmountTemp = totalAmount-taxRate-chargesRate;
		
		// The cashier name comes from the "user" attribute of the current Shiro session.
		AuthUser authUser = (AuthUser)SecurityUtils.getSubject().getSession().getAttribute("user");
		JSONObjectUtil.setToJson(retJson, "cashier", authUser.getUsername());
		JSONObjectUtil.setToJson(retJson, "roomTotalAmountTemp", df.format(roomTotalAmountTemp));
		//房间信息
		JSONObjectUtil.setToJson(retJson, "roomId", subOrder.getRoom().getId());
		JSONObjectUtil.setToJson(retJson, "roomName", subOrder.getRoom().getName());
		JSONObjectUtil.setToJson(retJson, "checkinType", subOrder.getCheckinType());
		JSONObjectUtil.setToJson(retJson, "haveLived", haveLived);
		JSONObjectUtil.setToJson(retJson, "unitPrice", df.format(unitPrice));
		JSONObjectUtil.setToJson(retJson, "discount", Validator.isNotNull(order.getDiscount())?order.getDiscount():"--");
		//入住人信息
		JSONObjectUtil.setToJson(retJson, "guestPin", Validator.isNotNull(order.getGuest().getPin())?order.getGuest().getPin():Integer.valueOf(0));
		JSONObjectUtil.setToJson(retJson, "guestName", order.getGuest().getName());
		JSONObjectUtil.setToJson(retJson, "guestLastName", Validator.isNotNull(order.getGuest().getLastName())?order.getGuest().getLastName():"");
		JSONObjectUtil.setToJson(retJson, "checkinTime",order.getCheckinTime());
		JSONObjectUtil.setToJson(retJson, "checkoutTime", HotelTimeUtil.getLongTimeString(new Date()));
		//发票信息
		JSONObjectUtil.setToJson(retJson, "totalAmount", df.format(totalAmount));//总计费用
		JSONObjectUtil.setToJson(retJson, "taxRate", df.format(taxRate));
		JSONObjectUtil.setToJson(retJson, "otherRate", df.format(chargesRate));
		JSONObjectUtil.setToJson(retJson, "amountPay", df.format(amountPay));
		// "hange" is amountPay minus the invoice total. For example, 300 paid against 230 gives
		// "70.0", and a negative value means the total is more than was paid.
		JSONObjectUtil.setToJson(retJson, "hange", df.format(amountPay-totalAmount));
		
		//房间信息
		JSONObjectUtil.setToJson(retJson, "roomInfoTemp", roomInfoFunTemp);
		JSONObjectUtil.setToJson(retJson, "roomInfo", roomInfoFun);
		
		
		//保存账单信息；再次打开结算页时更新该子订单的账单
		HotelBillInformation hotelBillInformation = hotelBillInformationBiz.findUniqueBy("subOrderId", subOrder.getId().shortValue());
		if(hotelBillInformation == null){
			hotelBillInformation = new HotelBillInformation();
		}
		hotelBillInformation.setRoomId(subOrder.getRoom().getId().shortValue());
		hotelBillInformation.setRoomName(subOrder.getRoom().getName());
		hotelBillInformation.setRoomTypeId(subOrder.getRoom().getHotelRoomType().getId().shortValue());
		hotelBillInformation.setRoomTypeName(subOrder.getRoom().getHotelRoomType().getName());
		hotelBillInformation.setFirstName(order.getGuest().getName());
		hotelBillInformation.setLastName(order.getGuest().getLastName());
		hotelBillInformation.setCheckinTime(order.getCheckinTime());
		hotelBillInformation.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
		hotelBillInformation.setStayDays((short)haveLived);
		hotelBillInformation.setRoomRate(unitPrice);
		hotelBillInformation.setOvertimeFees(overTimeCost);
		hotelBillInformation.setTax(taxRate);
		hotelBillInformation.setOtherCharges(chargesRate);
		hotelBillInformation.setTotal(totalAmount);
		hotelBillInformation.setOrderId(order.getId().shortValue());
		hotelBillInformation.setSubOrderId(subOrder.getId().shortValue());
		hotelBillInformation.setCheckinType(subOrder.getCheckinType());
		hotelBillInformation.setCheckoutType(subOrder.getCheckoutType());
		// roomStatus comes from the biz result as a string and is stored as a Short.
		hotelBillInformation.setRoomStatus(new Short(data.getString("roomStatus")));
		hotelBillInformation.setTeamType(HotelConstUtil.GUEST_TYPE_PERS);
		hotelBillInformation.setHours((short)data.getInt("hours"));
		hotelBillInformation.setAmountPay(amountPay);
		hotelBillInformationBiz.merge(hotelBillInformation);
		
		// The view reads the data from the "object" request attribute, not from a response body.
		request.setAttribute("object", retJson);
		return "persBill";
	}
	
	/**
	 * 散客退房-打印后退房
	 */
	@LogDBItem(idsNameInReq = "roomId", entityClass = "HotelRoom", entityFields = "name")
	public void savePersCheckout(){
		String roomId = request.getParameter("roomId");
		retJson = new JSONObject();
		//退房时处理入住发卡。
		HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		List<HotelCheckinRegister> hotelCardList = subOrder == null ? new ArrayList<HotelCheckinRegister>() : hotelCheckinRegisterBiz.getIssuecardBySubOrderId(subOrder.getId());
		for(HotelCheckinRegister hotelCard : hotelCardList){
			// Each issued card has its state set to 6, is passed to lostCard with its card number
			// and the room id, and is then merged, one card at a time.
			hotelCard.setCardState((short)6);
			hotelCheckinRegisterBiz.lostCard(hotelCard.getCardNo(), subOrder.getRoom().getId().toString());
			hotelCheckinRegisterBiz.merge(hotelCard);
		}
		hotelPersBiz.savePersCheckout(roomId,hotelInfo);
		JSONObjectUtil.setToJson(retJson, "oldRoomId", roomId);
		JSONObjectUtil.setToJson(retJson, "ret", "ok");
		printWriter(retJson);
	}
	/**
	 * 连卡退房方法
	 */
	public String cancelCardByCheckout(){
		String cardNo = request.getParameter("cardNo");
		// Prints the biz's true or false for the given card number and renders no view.
		boolean flag = hotelPersBiz.cancelCardByCheckout(cardNo);
		printWriter(flag);
		return null;
	}
	/**
	 * 发卡页面
	 * @return
	 */
	public String toPersIssueCard(){
		String opType = request.getParameter("opType");
		String subOrderId = request.getParameter("subOrderId");
		String updateCheckinIds = request.getParameter("updateCheckinIds");
		JSONObject object = new JSONObject();
		HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
		if(subOrder!=null){
			try {
				String oldSubOrdId = "";
				object.put("opType",opType);
				object.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				object.put("checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				// remainGuestNum defaults to the order's guest count. When updateCheckinIds is
				// given, it becomes the number of comma-separated entries instead, so "12,15,18"
				// gives 3 and a trailing comma adds nothing.
				int remainGuestNum = subOrder.getHotelOrder().getGuestCount().shortValue();
				if(updateCheckinIds!=null&&!"".equals(updateCheckinIds)){
					remainGuestNum = updateCheckinIds.split(",").length;
				}
				object.put("issuedCardNum", 0);
				object.put("remainGuestNum", remainGuestNum);
				object.put("subOrderId", subOrderId);
				// oldSubOrderId is read only for room changes and is an empty string for the other
				// operations.
				if(opType.equalsIgnoreCase("chgRoom")){
					oldSubOrdId = request.getParameter("oldSubOrderId");
				}
				object.put("oldSubOrderId", oldSubOrdId);
				object.put("updateCheckinIds", updateCheckinIds);
				String guestSex = subOrder.getHotelOrder().getGuest().getGender();
				object.put("guestSex", Validator.isNotNull(guestSex)?guestSex:"");
				object.put("pubRoomId", request.getParameter("pubRoomId"));
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		request.setAttribute("object", object);
		return "persIssueCard";
	}
	public void getCheckinGuestsForIssueCard(){
		String subOrderId = request.getParameter("subOrderId");
		String updateCheckinIds = request.getParameter("updateCheckinIds");
		JSONArray hotelCardArray = new JSONArray();
		JSONObject hotelCardObj = null;
		// When checkin ids are given, there is one entry per register found, with both the logical
		// and physical card numbers.
		if(updateCheckinIds!=null&&!"".equals(updateCheckinIds)){
			String[] checkinIds = updateCheckinIds.split(",");
			for(String checkinId : checkinIds){
				if(!"".equals(checkinId)){
					HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.get(Integer.valueOf(checkinId));
					if(issuecard!=null){
						hotelCardObj = new JSONObject();
						HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
						try {
							hotelCardObj.put("name", guest.getName());
							hotelCardObj.put("lastName", guest.getLastName());
							hotelCardObj.put("certId", guest.getCertTypeCode());
							hotelCardObj.put("certNum", guest.getCertNo());
							hotelCardObj.put("cardNum", issuecard.getCardNo());
							hotelCardObj.put("phyNo", issuecard.getPhysCardNo());
						} catch (JSONException e) {
							throw new ZKBusinessException(e);
						}
						hotelCardArray.put(hotelCardObj);
					}
				}
			}
		}else{
			// Without checkin ids, the list has one entry built from the order's own guest. Its
			// cardNum is the literal "-1" and it has no phyNo key.
			HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
			HotelGuest guest = subOrder.getHotelOrder().getGuest();
			hotelCardObj = new JSONObject();
			try {
				hotelCardObj.put("name", guest.getName());
				hotelCardObj.put("lastName", guest.getLastName());
				hotelCardObj.put("certId", guest.getCertTypeCode());
				hotelCardObj.put("certNum", guest.getCertNo());
				hotelCardObj.put("cardNum", "-1");
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
			hotelCardArray.put(hotelCardObj);
		}
		printWriter(hotelCardArray);
	}
	public String saveCheckinRegister(){
		String guestName = request.getParameter("guestName");
		String guestLastName = request.getParameter("guestLastName");
		String guestCertId = request.getParameter("guestCertId");
		String guestCertNo = request.getParameter("guestCertNo");
		String subOrderId  = request.getParameter("subOrderId");
		// The reply uses writerRetResult with the inherited retStr and msgStr values.
		hotelPersBiz.saveCheckinRegister(guestName, guestLastName, guestCertId, guestCertNo, subOrderId);
		writerRetResult(retStr, msgStr);
		return null;
	}
	@LogRequest(requestParams={"guestName","physCardNo"})
	@LogProp
	public String saveIssueCard(){
		String optionType = request.getParameter("optionType");
		String certType = request.getParameter("certType");
		String certNo = request.getParameter("certNo");
		String physCardNo = request.getParameter("physCardNo");
		String logicCardNo = request.getParameter("logicCardNo");
		String oldSubOrderId = request.getParameter("oldSubOrderId");
		String subOrderId = request.getParameter("subOrderId");
		String levelIds = request.getParameter("levelIds");
		// The biz records the card against the sub-orders and returns the guest pin that the
		// authorization calls below use.
		String guestPin = hotelPersBiz.saveIssueCard(optionType, certType, certNo, oldSubOrderId, subOrderId);
		
		// This fresh read of "hotelInfo" shadows the field. Authorization runs only when
		// getHotelLevel is true, otherwise the reply is just "ok". A missing levelIds (null)
		// passes the non-empty test, so checkin, chgRoom and extension then take the structureAuth
		// branch.
		HotelInfo hotelInfo = (HotelInfo)ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		//结构化写卡
		if(hotelInfo.getHotelLevel()){
			//1、入住  2、换房  3、展期					
			if(!"".equals(levelIds)&&("checkin".equalsIgnoreCase(optionType)||"chgRoom".equalsIgnoreCase(optionType)||"extension".equalsIgnoreCase(optionType))){															
				hotelPersBiz.structureAuth(logicCardNo, physCardNo, guestPin, levelIds);
			}else{
				// For any other case, the person's card set is replaced with an empty set.
				// personAuth then gets the enabled register for the logical card number, the
				// physical number and six empty strings.
				PersPerson person = persPersonBiz.findUniqueBy("pin", guestPin);
				person.setPersCardSet(new HashSet<>());
				HotelCheckinRegister issueCard = hotelCheckinRegisterBiz.getEnableCardByCardNo(logicCardNo);
				hotelCheckinRegisterBiz.personAuth(person, issueCard, physCardNo,"","","","","","");
			}
		}
		printWriter("ok");
		return null;
	}
	public void readCardForPers(){
		try {
		String cardNo = request.getParameter("cardNo");
		String opType = request.getParameter("opType");
		
		// Only a register whose cardNo matches and whose cardState is 1 counts. With none found,
		// the response is an empty object.
		HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueByProperties(new String[]{"cardNo","cardState"}, new Object[]{cardNo,Short.parseShort("1")});
		JSONObject result = new JSONObject();
		if(checkinReg!=null){
			HotelSubOrder subOrder = hotelSubOrderBiz.get(checkinReg.getSubOrderId());
			List<HotelCheckinRegister> issuecardList=null;
			result.put("subOrderId", subOrder.getId());
			result.put("roomId", subOrder.getRoom().getId());
			result.put("checkinType", subOrder.getCheckinType());
			result.put("guestCount", subOrder.getRoomGuestCount());
			result.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
			result.put("checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
			result.put("preLiveTime", subOrder.getStayDays());
			result.put("amountPayableOld", subOrder.getHotelOrder().getAmountPayable());
			result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getDayPrice());
			result.put("hourRate", subOrder.getRoom().getHotelRoomType().getParttimePrice());
			Short discount = subOrder.getHotelOrder().getDiscount();
			result.put("discount", discount==null?"":discount);
			// depositOld is the room type's deposit, not the order's. amountPayableOld, by
			// contrast, comes from the order.
			result.put("depositOld", subOrder.getRoom().getHotelRoomType().getDeposit());
			int remainingTime = 0;
			if(subOrder.getCheckinType()==HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
				//计算剩余时间
				remainingTime = HotelTimeUtil.getLivedHour(System.currentTimeMillis(),subOrder.getCheckoutTime().getTime());				
				result.put("littleTime", remainingTime);
			}else{
				//计算剩余时间
				remainingTime = HotelTimeUtil.getLivedDay(System.currentTimeMillis(),subOrder.getCheckoutTime().getTime());
				result.put("littleTime", remainingTime);
			}
			// Lived time and overtime are computed for every operation except room change.
			// Overtime is lived minus stayDays in hours or days. For example, stayDays 2 and 3
			// days lived gives 1, while a zero or negative result is sent as the string "0".
			if(!"chgRoom".equalsIgnoreCase(opType)){
				int overtime = 0;
				if(subOrder.getCheckinType()==HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
					//判断房间已入住的时间
					int hour = HotelTimeUtil.getLivedHour(subOrder.getCheckinTime().getTime(), new Date().getTime());
					
					result.put("livedTime", hour);
					overtime = hour-subOrder.getStayDays().shortValue();
				}else{
					//判断房间已入住的时间
					int day = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), new Date().getTime());
					result.put("livedTime", day);
					overtime = day-subOrder.getStayDays().shortValue();
				}
				if(overtime>0){
					//判断房间是否存在超时现象
					result.put("overtime", overtime);
				}else{
					result.put("overtime","0");
				}
				// Checkout lists every checked-in guest of the sub-order. Other non-room-change
				// operations list only the registers the biz returns as enabled.
				if("checkout".equalsIgnoreCase(opType)){//退房不需要只读已经回收的卡
					issuecardList = hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
				}else{
					
					issuecardList = hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(subOrder.getId());
				}
				
			}else{
				// A room change also lists every checked-in guest of the sub-order.
				issuecardList = hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
			}
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			JSONObject rowObj = null;
			JSONArray cellArray = null;
			String installLanguage = EnvironmentUtil.getInstallLanguage();
			for(HotelCheckinRegister issueCard : issuecardList){
				rowObj = new JSONObject();
				cellArray = new JSONArray();
				rowObj.put("id", issueCard.getId());
				// The leading "1" cell follows the same rule as getCheckinGuests: it is added for
				// every operation except checkout.
				if(opType==null||!"checkout".equalsIgnoreCase(opType))
					cellArray.put("1");//展期的时候给一个fake 的modId
				HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issueCard.getPin());
				cellArray.put(guest.getName());
				
				if(!installLanguage.equalsIgnoreCase("zh_CN")){
					cellArray.put(guest.getLastName());
				}
				
				BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(guest.getCertTypeCode()));
				cellArray.put(certType.getCertName());
				cellArray.put(guest.getCertNo());
				cellArray.put(issueCard.getCardNo());
				rowObj.put("data", cellArray);
				rowArray.put(rowObj);
			}
			gridObj.put("rows", rowArray);
			// The grid is embedded as a JSON string under checkinGuests, so the client has to
			// parse it a second time.
			result.put("checkinGuests", gridObj.toString());
		}
		printWriter(result);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
	public String getPersonByCertInfo(){
		String certTypeCode = request.getParameter("certTypeCode");
		String certNo = request.getParameter("certNo");
		// This local retJson shadows the inherited one. An empty object is printed when no person
		// matches the certificate.
		JSONObject retJson = new JSONObject();
		PersPerson person = hotelPersonBiz.getPersonByCertInfo(certTypeCode, certNo);
		try {
			if(person!=null){
				retJson.put("empName", person.getName());
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				// The empty last-name key is left out under zh_CN, matching the grids above.
				if(!installLanguage.equalsIgnoreCase("zh_CN")){
					retJson.put("empLastName", person.getLastName());
				}
				retJson.put("gender", person.getGender());
				retJson.put("photoPath", person.getPhotoPath());
				retJson.put("guestId", person.getId());
				retJson.put("guestPin", person.getPin());
				retJson.put("certTypeCode", certTypeCode);
				retJson.put("certNo", certNo);
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
		return null;
	}
	/**
	 * Overriding the parent's accessor pair makes hotelGuest.* binding and reads use this class's
	 * field, which is the object savePersCheckin hands to the biz.
	 */
	@Override
	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}
	@Override
	public void setHotelGuest(HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}
	public HotelSubOrder getHotelSubOrder() {
		return hotelSubOrder;
	}
	public void setHotelSubOrder(HotelSubOrder hotelSubOrder) {
		this.hotelSubOrder = hotelSubOrder;
	}
	public HotelOrder getHotelOrder() {
		return hotelOrder;
	}
	public void setHotelOrder(HotelOrder hotelOrder) {
		this.hotelOrder = hotelOrder;
	}
	public File getPersonPhoto() {
		return personPhoto;
	}
	public void setPersonPhoto(File personPhoto) {
		this.personPhoto = personPhoto;
	}
	public void isCertInfoRepeatInOneRoom(){
		boolean flag = false;
		String subOrderId = request.getParameter("subOrderId");
		String guestCertId = request.getParameter("guestCertId");
		String guestCertNo = request.getParameter("guestCertNo");
		// Prints the biz's true or false for the sub-order and certificate pair.
		flag = hotelPersBiz.isCertInfoRepeatInOneRoom(subOrderId, guestCertId, guestCertNo);
		printWriter(flag);
	}
	public void getSearchPerson() {
		List<PersPerson> persPersonList = null;
		String name = request.getParameter("name");
		// The search text is passed as both the pin and the name argument, along with 1 and 20.
		// When name is empty or nothing matches, nothing is written at all.
		if(Validator.isNotNull(name)){
			persPersonList = persPersonBiz.getHotelPersonByPinAndName(name, name, 1, 20);
		}
		if (Validator.isNotNull(persPersonList)) {
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			// Each match becomes an option whose value joins pin, name, last name, certificate
			// type and number from the first certificate with underscores. For example, 1001, Li,
			// no last name, type 2, number A1 gives "1001_Li__2_A1", and a person with no
			// certificates ends in "__".
			for (PersPerson pp : persPersonList) {
				String lastName = Validator.isNotNull(pp.getLastName())?pp.getLastName():"";
				List<PersCertificate> persCertificateList = pp.getCertificateList();
				if (Validator.isNotNull(persCertificateList)) {
					PersCertificate persCertificate = persCertificateList.get(0);
					// Both the value and the label go through XML 1.0 escaping, because names come
					// from stored data and are placed inside attribute and element text.
					result.append("<option value=\"" + StringEscapeUtils.escapeXml10(pp.getPin() 
							+ "_" + pp.getName()
							+ "_" + lastName
							+ "_" + persCertificate.getCertType()
							+ "_" + persCertificate.getCertNumber())
							+ "\">"
							+ StringEscapeUtils.escapeXml10(pp.getName() + "（" + pp.getPin() + "）")
							+ "</option>");
				} else {
					result.append("<option value=\"" + StringEscapeUtils.escapeXml10(pp.getPin() 
							+ "_" + pp.getName()
							+ "_" + lastName
							+ "__")
							+ "\">"
							+ StringEscapeUtils.escapeXml10(pp.getName() + "（" + pp.getPin() + "）")
							+ "</option>");
				}
			}
			result.append("</complete>");
			getPrintWriter().write(result.toString());
		}
	}
	private void savePhoto(HotelGuest guest) throws Exception{
		// Photos are written under the servlet context's real path for hotel/photo, and the folder
		// is created on first use. The stored photoPath is relative to the web root.
		String realPhotoPath = ServletActionContext.getServletContext().getRealPath(File.separator+"hotel"+File.separator+"photo");
		String personIdPhoto = request.getParameter("personIdPhoto");
		// An uploaded file takes precedence over the personIdPhoto parameter. The scanned base64
		// image is used only when no upload file name was bound.
		if(personPhotoFileName!=null){
			if (personPhoto != null) {
				// The suffix is the text after the last dot. For example, "face.JPG" gives "JPG",
				// which passes the check, while "face.exe" is rejected with the op-failed message.
				String suffix = personPhotoFileName.substring(personPhotoFileName.lastIndexOf(".")+1);
				if (!isImageSuffix(suffix)) {
					throw new ZKBusinessException(PageUtil.i18n("${common_op_failed}"));
				}
				// The new file is named by the current millisecond time, and the guest's previous
				// photo is deleted first through PersPersonUtil.
				long nowTime = System.currentTimeMillis();
				String oldPhotoPath=guest.getPhotoPath();
				PersPersonUtil.delHeadportrait(oldPhotoPath);
				String fileName = nowTime + "." + suffix;
				File personPhotoFile = new File(new File(realPhotoPath), fileName);
				if (!personPhotoFile.getParentFile().exists()) {
					personPhotoFile.getParentFile().mkdirs();
				} else {
					if (personPhotoFile.exists()) {
						personPhotoFile.delete();
					}
				}
				// The upload is copied and its temporary file deleted. The stored path gets a
				// "?t=" time suffix so the changed URL makes clients load the new image.
				FileUtils.copyFile(personPhoto, personPhotoFile);
				personPhoto.delete();
				String photoPath = "hotel/photo/" + fileName +"?t="+ nowTime;
				guest.setPhotoPath(photoPath);
				// The file name is cleared so another savePhoto call on this instance does not
				// reuse the same upload.
				personPhotoFileName=null;
			}
		}else if(personIdPhoto!=null&&!"".equals(personIdPhoto)){
			//从身份证扫描
			//原来的删除
			String oldPhotoPath=guest.getPhotoPath();
			PersPersonUtil.delHeadportrait(oldPhotoPath);
			// Any existing file named after the guest pin is removed. The decoded image is written
			// under a timestamp name, and photoPath records that name without the "?t=" suffix the
			// upload branch adds.
			File personPhotoFile = new File(new File(realPhotoPath), guest.getPin()+".jpg");
			if (!personPhotoFile.getParentFile().exists()) {
				personPhotoFile.getParentFile().mkdirs();
			} else {
				if (personPhotoFile.exists()) {
					personPhotoFile.delete();
				}
			}
			long nowTime = System.currentTimeMillis();
			B64.GenerateImage(personIdPhoto, realPhotoPath + File.separator + nowTime + ".jpg");
			String personPhotoPath = "hotel/photo/" + nowTime + ".jpg";
			guest.setPhotoPath(personPhotoPath);
		}
		// The merge runs on every path, even when no photo was given, so field changes made by the
		// caller, such as gender, are saved here.
		hotelGuestBiz.merge(guest);
		
	}
	private static boolean isImageSuffix(String suffix) {
		// The suffix is compared without regard to case against every file suffix the installed
		// ImageIO readers report.
		for (String imageSuffix : ImageIO.getReaderFileSuffixes()) {
			if (imageSuffix.equalsIgnoreCase(suffix)) {
				return true;
			}
		}
		return false;
	}
	public void getNowTime(){
		// Replies with the current server time, formatted by EnvironmentUtil.fmtLongDate, as the
		// message of writerRetResult.
		writerRetResult(retStr, EnvironmentUtil.fmtLongDate(new Timestamp(System.currentTimeMillis())));
	}
	public String getPersonPhotoFileName() {
		return personPhotoFileName;
	}
	public void setPersonPhotoFileName(String personPhotoFileName) {
		this.personPhotoFileName = personPhotoFileName;
	}

}
