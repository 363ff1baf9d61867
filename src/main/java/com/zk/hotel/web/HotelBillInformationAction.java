/*
 * Serves hotel bill records to the web layer: it pages bills, answers whether a bill may still be
 * printed, and builds the printable settlement of one bill. settlement loads the first bill named
 * by the ids request parameter. It copies that bill's stay fields into an unsaved HotelSubOrder
 * tied to the stored order and room, then hands it to settlementSingle or settlementTeam according
 * to the team type. Both of those call getAmountPayable for the room charge, tax, surcharge and
 * overtime figures. They write HTML table rows and totals into the inherited retJson and expose it
 * to the view as the request attribute object.
 */
package com.zk.hotel.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope means the container builds a new instance on each lookup, so per-call state such
 * as retJson, which settlement and settlementSingle overwrite, is not shared between lookups.
 */
@Controller
@Scope("prototype")
public class HotelBillInformationAction extends CrudAction<HotelBillInformation, IHotelBillInformationBiz> {

    @Autowired
    private IHotelOrderBiz orderBiz;
    @Autowired
    private IHotelTourGroupBiz tourGroupBiz;
    @Autowired
	private IHotelPersBiz hotelPersBiz;
    @Autowired
    private IHotelBillInformationBiz hotelBillInformationBiz;
    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;
    @Autowired
	private IHotelOrderBiz hotelOrderBiz;
    @Autowired
    private IHotelRoomBiz hotelRoomBiz;
    @Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

    /**
     * Read once when the instance is built, from the application attribute hotelInfo. It supplies
     * the tax and surcharge percentages, the currency symbol and the hourly minimum stay to every
     * settlement method.
     */
    private HotelInfo hotelInfo = (HotelInfo)ApplicationContextUtil.getApplication().getAttribute("hotelInfo");

    private int GREATER = 1;


    @Override
    public String getAll() {
        authPageBiz.responsePagerData(request, response, pager, entity, null);
        return null;
    }

    /**
     * Writes yes or no to the response for the bills named by the ids parameter. It answers no
     * when nothing matches, and otherwise judges only the first bill in the list by how long ago
     * it checked out.
     */
    public String isNotPrint(){
        String flag = "";
        String ids = request.getParameter("ids");
        List<HotelBillInformation> list = biz.findByIds(ids);
        if(list.size() == 0){
            flag = "no";
        }else{
            Date checkoutTime = list.get(0).getCheckoutTime();
            Date date = new Date();
            // Elapsed whole days, truncated: a checkout 30 days and 23 hours ago gives 30 and
            // answers yes, while 31 days and 1 hour gives 31 and answers no. A checkout time in
            // the future gives a negative count, which also answers yes.
            int days = (int) ((date.getTime() - checkoutTime.getTime()) / (1000 * 60 * 60 * 24));
            if(days > 30){
                flag = "no";
            }else{
                flag = "yes";
            }
        }
        // The response body is the only output; an IOException while writing is printed and the
        // method still returns null.
        try {
            if(flag.equals("no")){
                response.getWriter().write("no");
            }else{
                response.getWriter().write("yes");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rebuilds a bill's settlement for printing and returns the view name: billPrint for
     * individual bills, billTeamPrint otherwise.
     */
    public String settlement() throws JSONException{
        String ids = request.getParameter("ids");
        List<HotelBillInformation> list = biz.findByIds(ids);
        // ids must match at least one bill, since an empty list makes get(0) throw; only the first
        // bill found is settled.
        HotelBillInformation hotelBillInformation = list.get(0);
        Short roomId = hotelBillInformation.getRoomId();
        // Room and order ids are stored as Short and widened to int for the lookups.
        HotelRoom hotelRoom = hotelRoomBiz.get((int) roomId.shortValue());
        retJson = new JSONObject();
        HotelOrder order = hotelOrderBiz.get((int) hotelBillInformation.getOrderId().shortValue());
        // The sub-order is built in memory and not saved here; it carries the bill's dates, status
        // and stay days so that getAmountPayable, which reads a HotelSubOrder, reprices the stay
        // from the bill's own fields.
        HotelSubOrder subOrder = new HotelSubOrder();
        subOrder.setHotelOrder(order);
        subOrder.setCheckinType(hotelBillInformation.getCheckinType());
        subOrder.setCheckoutType(hotelBillInformation.getCheckoutType());
        subOrder.setStayDays(hotelBillInformation.getStayDays());
        subOrder.setCheckinTime(hotelBillInformation.getCheckinTime());
        subOrder.setCheckoutTime(hotelBillInformation.getCheckoutTime());
        subOrder.setRoomStatus(hotelBillInformation.getRoomStatus());
        subOrder.setRoom(hotelRoom);
        // Only a team type of exactly 0 counts as an individual bill; a null or any other value
        // takes the team path.
        if(hotelBillInformation.getTeamType() != null && hotelBillInformation.getTeamType() == 0){
            this.settlementSingle(subOrder,hotelBillInformation);
            return "billPrint";
        }
        this.settlementTeam(subOrder, hotelBillInformation);
        return "billTeamPrint";
    }

    /**
     * Builds the team settlement for one room without resetting retJson, so it relies on
     * settlement having just created it. Line items and money totals are filled only when the
     * checkout type equals CHECKOUT_TYPE_ON; otherwise the tables are empty, the totals stay 0.0,
     * and the change equals the full amount paid.
     */
    public void settlementTeam(HotelSubOrder subOrder, HotelBillInformation hotelBillInformation) throws JSONException{
        StringBuffer roomInfoFun = new StringBuffer();
        StringBuffer roomInfoFunTemp = new StringBuffer();
        Double totalAmountPay = 0.0;
        HotelOrder order = subOrder.getHotelOrder();
        HotelGuest guest = order.getGuest();
        // The tour group is found by the guest's team id; its name appears on the print.
        HotelTourGroup tourGroup = tourGroupBiz.get(guest.getTeamId());
        Set<HotelSubOrder> subOrderList = order.getHotelSubOrders();
        int haveLived = 0;
        Double unitPrice = 0.0;
        Double taxRate = 0.0;
        Double chargesRate = 0.0;
        Double roomTotalAmountTemp = 0.0;
        // One-decimal format used for every money figure here, matching the strings
        // getAmountPayable returns.
        DecimalFormat df = new DecimalFormat("######0.0");
        if(subOrder.getCheckoutType() == HotelConstUtil.CHECKOUT_TYPE_ON){
            StringBuffer roomInfoFunDelay = new StringBuffer();
            JSONObject data = this.getAmountPayable(subOrder, hotelInfo, hotelBillInformation);
            haveLived = hotelBillInformation.getStayDays();
            unitPrice = Double.valueOf(data.getString("unitPrice"));
            Double amountPay = Double.valueOf(data.getString("totalAmount"));
            Double taxRateTemp = Double.valueOf(data.getString("taxRateCost"));
            Double chargesRateTemp = Double.valueOf(data.getString("chargesRateCost"));
            taxRate += taxRateTemp;
            chargesRate += chargesRateTemp;
            Double overTimeCost = Double.valueOf(data.getString("overTimeCost"));
            boolean overTime = data.getBoolean("overTime");
            // getAmountPayable's totalAmount includes tax and surcharge but not overtime, so
            // subtracting them leaves the discounted room charge; e.g. 207.0 with tax 18.0 and
            // charges 9.0 gives 180.0.
            Double roomAmountPay = amountPay - taxRateTemp - chargesRateTemp;
            totalAmountPay = totalAmountPay + amountPay;
            // The summary row shows room charge plus overtime, while the detail row below keeps
            // the two apart.
            Double roomMoneyTotalAmount = roomAmountPay + overTimeCost;
            roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(subOrder.getRoom().getName()).append("："+"</td>");
            roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" " + df.format(roomMoneyTotalAmount)).append("</td></tr>");
            roomInfoFun.append("<tr class='border-bottom1'><td>").append(subOrder.getRoom().getName() + PageUtil.i18n("${hotel_room_roomType_daily}")).append("</td>");
            roomInfoFun.append("<td class='right'>").append(haveLived).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + unitPrice).append("</td><td class='right'>")
                    .append(Validator.isNotNull(order.getDiscount()) ? order.getDiscount() +" %" : "-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(roomAmountPay)).append("</td></tr>");
            // The overtime row lists the hours, the room type's overtime fee as formatted by
            // getAmountPayable, and the overtime cost.
            if(overTime){
                roomInfoFunDelay.append("<tr><td colspan='5' class='border-bottom1'></td></tr>");
                roomInfoFunDelay.append("<tr class='border-bottom1'><td>").append(PageUtil.i18n("${hotel_room_overstay_hours}") + PageUtil.i18n("${hotel_room_roomType_hourly}")).append("</td>");
                roomInfoFunDelay.append("<td class='right'>").append(data.getInt("hours")).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + data.getString("overTimeFee")).append("</td><td class='right'>")
                        .append(Validator.isNotNull(order.getDiscount()) ? order.getDiscount() +" %" : "-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(overTimeCost)).append("</td></tr>");
                roomInfoFun.append(roomInfoFunDelay);
            }
            // Overtime is added after the detail row is written, so that row shows 180.0 while,
            // with 20.0 overtime, roomTotalAmountTemp becomes 200.0 and the grand total 227.0.
            if(overTime){
                roomAmountPay = roomAmountPay + overTimeCost;
                totalAmountPay = totalAmountPay + overTimeCost;
            }
            roomTotalAmountTemp = roomTotalAmountTemp + roomAmountPay;
        }
        Double needToPay = order.getAmountPayable() + order.getDeposit();
        // The cashier is the user stored under the Shiro session attribute user; without one, the
        // cast yields null and getUsername throws.
        AuthUser authUser= (AuthUser) SecurityUtils.getSubject(). getSession().getAttribute("user");
        // A missing guest PIN prints as 0 and a missing last name as an empty string.
        JSONObjectUtil.setToJson(retJson, "guestPin", Validator.isNotNull(order.getGuest().getPin()) ? order.getGuest().getPin() : 0);
        JSONObjectUtil.setToJson(retJson,"cashier",authUser.getUsername());
        JSONObjectUtil.setToJson(retJson, "orderId", order.getId());
        JSONObjectUtil.setToJson(retJson, "allRoomId",subOrder.getRoom().getId());
        JSONObjectUtil.setToJson(retJson, "teamName", tourGroup.getTeamName());
        JSONObjectUtil.setToJson(retJson, "guestName", guest.getName());
        JSONObjectUtil.setToJson(retJson, "guestLastName", Validator.isNotNull(guest.getLastName()) ? guest.getLastName() : "");
        JSONObjectUtil.setToJson(retJson, "roomInfoTemp", roomInfoFunTemp);
        JSONObjectUtil.setToJson(retJson, "discount", Validator.isNotNull(order.getDiscount()) ? order.getDiscount() : " ");
        JSONObjectUtil.setToJson(retJson, "roomInfo", roomInfoFun);

        JSONObjectUtil.setToJson(retJson, "checkinTime", order.getCheckinTime());
        JSONObjectUtil.setToJson(retJson, "checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
        JSONObjectUtil.setToJson(retJson, "totalAmount", df.format(totalAmountPay));
        JSONObjectUtil.setToJson(retJson, "taxRate", df.format(taxRate));
        JSONObjectUtil.setToJson(retJson, "otherRate", df.format(chargesRate));
        JSONObjectUtil.setToJson(retJson, "amountPay", df.format(hotelBillInformation.getAmountPay()));
        // The key hange holds the change due: the amount paid minus the computed total, e.g. 250.0
        // paid against 227.0 gives 23.0. A shortfall shows as a negative value.
        JSONObjectUtil.setToJson(retJson, "hange", df.format(hotelBillInformation.getAmountPay() - totalAmountPay));
        JSONObjectUtil.setToJson(retJson, "roomTotalAmountTemp", roomTotalAmountTemp);
        // The view reads the whole settlement from the request attribute object.
        request.setAttribute("object", retJson);
    }

    /**
     * Builds the individual settlement for the bill's room. When that room was rented by the day,
     * it also folds in every sub-order of the same order whose settle way is ACCOUNT_MODEL_OUT, so
     * one print covers the merged bill.
     */
    public void settlementSingle(HotelSubOrder subOrder, HotelBillInformation hotelBillInformation)throws JSONException{
        retJson = new JSONObject();
        HotelOrder order = subOrder.getHotelOrder();
        StringBuffer roomInfoFun = new StringBuffer();
        StringBuffer roomInfoFunDelay = new StringBuffer();
        StringBuffer roomInfoFunTemp = new StringBuffer();
        // Percent rates from hotelInfo, 0 when unset; used here only to back tax out of the merged
        // rooms' stored costs, since getAmountPayable reads the same rates itself.
        Short taxRateTemp = (Validator.isNotNull(hotelInfo.getTaxRate()) ? hotelInfo.getTaxRate() : 0);
        Short chargesRateTemp = (Validator.isNotNull(hotelInfo.getOtherChargesRate()) ? hotelInfo.getOtherChargesRate() : 0);
        Double needToPay = order.getAmountPayable() + order.getDeposit();
        JSONObject data = this.getAmountPayable(subOrder, hotelInfo, hotelBillInformation);
        int haveLived = hotelBillInformation.getStayDays();
        Double unitPrice = Double.valueOf(data.getString("unitPrice"));
        Double totalAmount = Double.valueOf(data.getString("totalAmount"));
        Double overTimeCost = Double.valueOf(data.getString("overTimeCost"));
        Double taxRate = Double.valueOf(data.getString("taxRateCost"));
        Double chargesRate = Double.valueOf(data.getString("chargesRateCost"));
        Double overTimeFee = hotelBillInformation.getOvertimeFees();
        DecimalFormat df = new DecimalFormat("######0.0");

        // Room charge without tax and surcharge, as in settlementTeam; overtime is kept out and is
        // added to the summary row only.
        Double roomTotalAmount = (totalAmount - taxRate - chargesRate);
        Double roomMoneyTotalAmount = roomTotalAmount + overTimeCost;
        roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(subOrder.getRoom().getName()).append("："+"</td>");
        roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" " + df.format(roomMoneyTotalAmount)).append("</td></tr>");
        // The label follows the check-in type: day-rent rooms are shown as daily, every other type
        // as hourly.
        if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM){
            roomInfoFun.append("<tr class='border-bottom1'><td>").append(subOrder.getRoom().getName() + PageUtil.i18n("${hotel_room_roomType_daily}")).append("</td>");
        }else{
            roomInfoFun.append("<tr class='border-bottom1'><td>").append(subOrder.getRoom().getName() + PageUtil.i18n("${hotel_room_roomType_hourly}")).append("</td>");
        }
        roomInfoFun.append("<td class='right'>").append(haveLived).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + unitPrice).append("</td><td class='right'>")
                .append(Validator.isNotNull(order.getDiscount()) ? order.getDiscount() +" %" : "-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(roomTotalAmount)).append("</td></tr>");
        boolean overTime = data.getBoolean("overTime");
        // The overtime row depends on the bill's stored overtime fees rather than on
        // getAmountPayable's overTime flag. It shows that stored fee as the rate, beside the
        // recomputed hours and overtime cost.
        if(hotelBillInformation.getOvertimeFees()>0){
            roomInfoFunDelay.append("<tr><td colspan='5' class='border-bottom1'></td></tr>");
            roomInfoFunDelay.append("<tr class='border-bottom1'><td>").append(PageUtil.i18n("${hotel_room_overstay_hours}") + PageUtil.i18n("${hotel_room_roomType_hourly}")).append("</td>");
            roomInfoFunDelay.append("<td class='right'>").append(data.getInt("hours")).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + overTimeFee).append("</td><td class='right'>")
                    .append(Validator.isNotNull(order.getDiscount()) ? order.getDiscount() +" %" : "-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(overTimeCost)).append("</td></tr>");
            roomInfoFun.append(roomInfoFunDelay);
        }

        //合并账单
        Set<HotelSubOrder> subOrderList = order.getHotelSubOrders();
        Double totalAmountTemp = 0.0;
        int haveLivedTemp = 0;
        Double unitPriceTemp = 0.0;
        Double taxRateCostTemp = 0.0;
        Double chargesRateCostTemp = 0.0;
        // Merging happens only for day-rent rooms; an hourly room settles alone.
        if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM){
            for (HotelSubOrder hso : subOrderList) {
                // Only sub-orders whose settle way is ACCOUNT_MODEL_OUT are merged. Their hours or
                // days are one less than HotelTimeUtil reports, and the rate comes from the room
                // type: the part-time price for hourly rents and the day price otherwise.
                if(hso.getSettleWay() == HotelConstUtil.ACCOUNT_MODEL_OUT){
                    if(hso.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
                        haveLivedTemp = HotelTimeUtil.getLivedHour(hso.getCheckinTime().getTime(), hso.getCheckoutTime().getTime())-1;
                        unitPriceTemp = hso.getRoom().getHotelRoomType().getParttimePrice();
                    }else{
                        haveLivedTemp = HotelTimeUtil.getLivedDay(hso.getCheckinTime().getTime(), hso.getCheckoutTime().getTime())-1;
                        unitPriceTemp = hso.getRoom().getHotelRoomType().getDayPrice();
                    }
                    //减去税费/附加费
                    Double roomCostBeforeTax = hso.getGuestRoomCost() / (1 + taxRateTemp / 100.0 + chargesRateTemp / 100.0);
                    // The stored guest room cost includes tax and surcharge, so it is divided by
                    // one plus both rates. For example, a cost of 115 with tax 10 and charges 5
                    // gives 100 before tax, 10 tax and 5 charges.
                    taxRateCostTemp = taxRateCostTemp + (roomCostBeforeTax * (taxRateTemp / 100.0));
                    chargesRateCostTemp = chargesRateCostTemp + (roomCostBeforeTax * (chargesRateTemp / 100.0));
                    // The full taxed cost goes into the grand total, while the rows below show the
                    // pre-tax figure.
                    totalAmountTemp = totalAmountTemp + hso.getGuestRoomCost();
                    roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(hso.getRoom().getName()).append("："+"</td>");
                    roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" " + df.format(roomCostBeforeTax)).append("</td></tr>");
                    roomInfoFun.append("<tr class='border-bottom1'><td>").append(hso.getRoom().getName()).append("</td>");
                    roomInfoFun.append("<td class='right'>").append(haveLivedTemp).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + unitPriceTemp).append("</td><td class='right'>")
                            .append(Validator.isNotNull(order.getDiscount()) ? order.getDiscount() +" %" : "-- %").append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(roomCostBeforeTax)).append("</td></tr>");
                }
            }
        }
        // The merged rooms' taxed costs, tax and charges are added to the main room's figures so
        // the three totals stay consistent.
        totalAmount = totalAmount + totalAmountTemp;
        taxRate = taxRate + taxRateCostTemp;
        chargesRate = chargesRate + chargesRateCostTemp;
        //超时计算
        if(hotelBillInformation.getOvertimeFees()>0){
            // Overtime was never part of getAmountPayable's totalAmount, so it is added here,
            // under the same stored-fee condition as the overtime row.
            totalAmount = totalAmount + overTimeCost;
        }
        // Net of tax and surcharge but including overtime. With 207.0 main, 115.0 merged and 20.0
        // overtime, the total is 342.0; less 28.0 tax and 14.0 charges, this gives 300.0.
        Double roomTotalAmountTemp = totalAmount - taxRate - chargesRate;

        AuthUser authUser = (AuthUser)SecurityUtils.getSubject().getSession().getAttribute("user");
        JSONObjectUtil.setToJson(retJson,"cashier",authUser.getUsername());
        JSONObjectUtil.setToJson(retJson,"roomTotalAmountTemp",df.format(roomTotalAmountTemp));
        JSONObjectUtil.setToJson(retJson, "roomId", subOrder.getRoom().getId());
        JSONObjectUtil.setToJson(retJson, "roomName", subOrder.getRoom().getName());
        JSONObjectUtil.setToJson(retJson, "checkinType", subOrder.getCheckinType());
        JSONObjectUtil.setToJson(retJson, "haveLived", haveLived);
        JSONObjectUtil.setToJson(retJson, "unitPrice", df.format(unitPrice));
        // Without a discount the value is the two-character string --, built from a char plus a
        // String.
        JSONObjectUtil.setToJson(retJson, "discount", Validator.isNotNull(order.getDiscount()) ? order.getDiscount() : '-'+"-");
        JSONObjectUtil.setToJson(retJson, "guestPin", Validator.isNotNull(order.getGuest().getPin()) ? order.getGuest().getPin() : 0);
        JSONObjectUtil.setToJson(retJson, "guestName", order.getGuest().getName());
        JSONObjectUtil.setToJson(retJson, "guestLastName", Validator.isNotNull(order.getGuest().getLastName()) ? order.getGuest().getLastName() : "");
        JSONObjectUtil.setToJson(retJson,"checkinTime", order.getCheckinTime());
        JSONObjectUtil.setToJson(retJson,"checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
        JSONObjectUtil.setToJson(retJson,"totalAmount",df.format(totalAmount));
        JSONObjectUtil.setToJson(retJson,"taxRate",df.format(taxRate));
        JSONObjectUtil.setToJson(retJson,"otherRate",df.format(chargesRate));
        JSONObjectUtil.setToJson(retJson,"amountPay",df.format(hotelBillInformation.getAmountPay()));
        // Change due, computed against the merged total including overtime.
        JSONObjectUtil.setToJson(retJson,"hange",df.format(hotelBillInformation.getAmountPay() - totalAmount));
        JSONObjectUtil.setToJson(retJson,"roomInfoTemp",roomInfoFunTemp);
        JSONObjectUtil.setToJson(retJson,"roomInfo",roomInfoFun);

        request.setAttribute("object", retJson);
    }

    /**
     * Prices one sub-order against the hotel's rates and returns every figure as a JSON value,
     * with money as one-decimal strings that callers parse back with Double.valueOf. totalAmount
     * is the discounted room charge plus rounded tax and surcharge; overtime cost is returned
     * separately and is neither discounted nor taxed.
     */
    public JSONObject getAmountPayable(HotelSubOrder subOrder, HotelInfo hotelInfo, HotelBillInformation hotelBillInformation){
        HotelOrder order = subOrder.getHotelOrder();
        int haveLived = 0;
        int timeout = 0;
        Double unitPrice = 0.0;
        Double totalAmount = 0.0;
        Short taxRate = (Validator.isNotNull(hotelInfo.getTaxRate()) ? hotelInfo.getTaxRate() : 0);
        Short chargesRate = (Validator.isNotNull(hotelInfo.getOtherChargesRate()) ? hotelInfo.getOtherChargesRate() : 0);
        //超时计算
        boolean overTime = false;
        Double overTimeCost=0.0;
        int hours=0;
        int stayDays=0;
        short roomStatusType = 0;
        // For hourly rent, stayDays holds the booked hours, and the hours lived run from the
        // order's check-in, not the sub-order's, to the sub-order's checkout.
        if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
            haveLived = HotelTimeUtil.getLivedHour(order.getCheckinTime().getTime(), subOrder.getCheckoutTime().getTime());
            unitPrice = subOrder.getRoom().getHotelRoomType().getParttimePrice();
            // Stays shorter than the hotel's minimum are billed as the minimum.
            if(haveLived < hotelInfo.getHourRoomMinTime()){
                haveLived = hotelInfo.getHourRoomMinTime();
            }
            stayDays=subOrder.getStayDays();
			// Only the booked hours are charged at the part-time price; e.g. 5 lived with 3 booked
			// at 20.0 charges 60.0.
			totalAmount = stayDays * unitPrice;
			// Extra hours are charged at the same part-time price, not the overtime fee, so the
			// 5-and-3 example gives 2 hours and 40.0 overtime. If fewer hours were lived than
			// booked, hours goes negative, overTime stays false, and the booked hours are still
			// charged.
			hours=haveLived-stayDays;
			if(haveLived>stayDays){
				overTime = true;
				timeout = haveLived-stayDays;
				overTimeCost=hours*unitPrice;
				haveLived=stayDays;
			}
        }else{
            // For day rent, the days come from the bill itself, so the charge is days times the
            // room type's day price.
            haveLived = hotelBillInformation.getStayDays();
            // Day-rent overtime needs both a delay status, personal or team, and positive overtime
            // fees on the bill. Its cost is the bill's hours times the room type's overtime fee,
            // e.g. 4 hours at 5.0 gives 20.0.
            if((subOrder.getRoomStatus() == HotelConstUtil.ROOM_STATUS_PERS_DELAY || subOrder.getRoomStatus() == HotelConstUtil.ROOM_STATUS_TEAM_DELAY) && hotelBillInformation.getOvertimeFees() > 0){
                overTime = true;
                // If reading the hours throws, the trace is printed, overTime stays true and the
                // cost remains 0.0.
                try {
                    hours = hotelBillInformation.getHours();
                    overTimeCost=overTimeCost+(hours*subOrder.getRoom().getHotelRoomType().getOverTimeFee());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            unitPrice = subOrder.getRoom().getHotelRoomType().getDayPrice();
            totalAmount = haveLived * unitPrice;
        }
        Short discount = order.getDiscount();
        // The discount is a percentage off, and null or 0 leaves the total unchanged; e.g. 10
        // turns 200.0 into 180.0.
        if(Validator.isNotNull(discount) && discount != 0){
            totalAmount = totalAmount * ((100-discount)/100.0);
        }
        // Tax and surcharge apply to the discounted total only.
        Double taxRateCost = totalAmount * (taxRate / 100.0);
        Double chargesRateCost = totalAmount * (chargesRate / 100.0);
        DecimalFormat df = new DecimalFormat("######0.0");
        // Each is rounded to one decimal before being added, so the returned total matches the
        // printed tax lines: 180.0 at 10 and 5 percent becomes 180.0 + 18.0 + 9.0 = 207.0.
        totalAmount = totalAmount + (Double.parseDouble(df.format(taxRateCost))) + (Double.parseDouble(df.format(chargesRateCost)));
        JSONObject data = new JSONObject();
        JSONObjectUtil.setToJson(data, "taxRateCost", df.format(taxRateCost));
        JSONObjectUtil.setToJson(data, "chargesRateCost", df.format(chargesRateCost));
        // haveLived reports the bill's stay days in both modes, not the hours computed above;
        // timeout equals hours only when hourly overtime applies.
        JSONObjectUtil.setToJson(data, "haveLived", hotelBillInformation.getStayDays());
        JSONObjectUtil.setToJson(data, "timeout", timeout);
        JSONObjectUtil.setToJson(data, "hours", hours);
        // overTimeFee is always the room type's rate, even for hourly rents whose overtime cost
        // used the part-time price.
        JSONObjectUtil.setToJson(data, "overTimeFee", df.format(subOrder.getRoom().getHotelRoomType().getOverTimeFee()));
        JSONObjectUtil.setToJson(data, "overTime", overTime);
        JSONObjectUtil.setToJson(data, "unitPrice", df.format(unitPrice));
        JSONObjectUtil.setToJson(data, "overTimeCost", df.format(overTimeCost));
        JSONObjectUtil.setToJson(data, "totalAmount", df.format(totalAmount));
        JSONObjectUtil.setToJson(data, "roomStatus", roomStatusType);
        return data;
    }


}
