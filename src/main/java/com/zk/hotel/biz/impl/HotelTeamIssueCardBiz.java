/*
 * Serves the team card-issuing screens of a hotel by listing the guests of one room as grid or
 * JSON rows and by recording an issued card. Recording a card raises the room's guest and card
 * counters, then reads the hotel record from the application context. When that record's level
 * flag is set, it either grants only the level groups the guest's other issue records lack, or
 * grants with empty groups. Other methods register a new guest to a room, sum guests across an
 * order, check that each room of an order has a card, and detect a certificate already used in the
 * same order.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamIssueCardBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.HashSet;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 团队发卡server实现
 *
 */
@Service
public class HotelTeamIssueCardBiz implements IHotelTeamIssueCardBiz{

    /**
     * Injected collaborators are the only fields, so calls share no per-request state inside this
     * service.
     */
    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;

    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

    @Autowired
    private IHotelGuestBiz hotelGuestBiz;

    @Autowired
    private IBaseCertTypeBiz baseCertTypeBiz;

    @Autowired
    private IHotelLevelBiz hotelLevelBiz;

    @Autowired
    private IPersPersonBiz persPersonBiz;


    /**
     * Builds {rows:[{id, data:[...]}]} for one room. The data cells are name, last name (only when
     * the install language is not zh_CN), certificate name, certificate number and card number, so
     * the column count depends on the language. When no sub-order has the given id, the result is
     * an empty object with no rows key.
     */
    @Override
    public JSONObject getAllGuestByRoomCodeToGrid(String subOrderId, String operation) throws JSONException {
        JSONObject mainJson = new JSONObject();
        HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
        if(subOrder != null){
            JSONArray mainArray = new JSONArray();
            List<HotelCheckinRegister> checkinList = null;
            // The extension operation takes its registers from getEnableIssuecardSubOrderId, and
            // any other value takes them from getCheckinGuestBySubOrderId; operation must not be
            // null.
            if(operation.equalsIgnoreCase("extension")){
                checkinList = hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(subOrder.getId());
            }else{
                checkinList = hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
            }

            String installLanguage = EnvironmentUtil.getInstallLanguage();
            for(HotelCheckinRegister checkin:checkinList){
                JSONObject json = new JSONObject();
                json.put("id", checkin.getId());
                JSONArray array = new JSONArray();
                HotelGuest hotelGuest = hotelGuestBiz.findUniqueBy("pin", checkin.getPin());

                array.put(hotelGuest.getName());

                if(!installLanguage.equalsIgnoreCase("zh_CN")){
                    array.put(hotelGuest.getLastName());
                }

                // The guest's certificate code is stored as a string and parsed to an int for the
                // lookup, so a non-numeric code throws NumberFormatException.
                BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(hotelGuest.getCertTypeCode()));

                array.put(certType.getCertName());
                array.put(hotelGuest.getCertNo());

                // A null or empty card number becomes an empty cell, which keeps every row the
                // same width for the grid.
                if(checkin.getCardNo() != null && !"".equals(checkin.getCardNo())){
                    array.put(checkin.getCardNo());
                }else{
                    //绑定号为空
                    array.put("");
                }
                json.put("data", array);
                mainArray.put(json);
            }
            mainJson.put("rows", mainArray);
        }
        return mainJson;
    }

    /**
     * Reads LogicCardNo, physCardNo, levelIds, operat and subOrderId from the request; a missing
     * key raises JSONException, which is rethrown as ZKBusinessException.
     */
    @Override
    public void saveIssueCardInfo(JSONObject paramObj) {
        try {
            String LogicCardNo 			= paramObj.getString("LogicCardNo");	//逻辑卡号
            String physCardNo 			= paramObj.getString("physCardNo");		//物理卡号
            String levelIds   			= paramObj.getString("levelIds");		//权限组id
            String operate 				= paramObj.getString("operat");			//操作
            String subOrderId 			= paramObj.getString("subOrderId");		//子房间ID


            HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));

            if(subOrder != null){
                boolean judge = true;
                if(operate.equalsIgnoreCase("extension")){
                    judge = false;
                }
                // Unless the operation is extension, the room gains one guest and one card, so
                // counts of 2 guests and 1 card become 3 and 2 before the sub-order is merged; an
                // extension leaves both counts unchanged.
                if(judge){
                    int number = subOrder.getRoomGuestCount().shortValue() + 1;

                    subOrder.setRoomGuestCount((short)number);
                    number 	   = subOrder.getRoomCardCount().shortValue() + 1;
                    subOrder.setRoomCardCount((short)number);
                    hotelSubOrderBiz.merge(subOrder);
                }
                //绑定权限
                HotelInfo hotelInfo = (HotelInfo)ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
                //判断酒店的绑权标志
                if(hotelInfo.getHotelLevel()){
                    // With level groups chosen, the register is found by its logical card number
                    // and only new groups are granted; with none chosen, personAuth runs with
                    // every level list empty.
                    if(!"".equals(levelIds)){	//选中了权限组时绑定权限
                        HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", LogicCardNo);
                        //结构化的酒店权限组
                        structureAuth(levelIds,physCardNo,checkinReg);
                    }else{						//未选择权限组时以空权限组授权
                        HotelCheckinRegister issueCard = hotelCheckinRegisterBiz.getEnableCardByCardNo(LogicCardNo);

                        PersPerson person = persPersonBiz.findUniqueBy("pin", issueCard.getPin());
                        // The person's card set is replaced by an empty set before personAuth, as
                        // is also done in structureAuth.
                        person.setPersCardSet(new HashSet<>());

                        hotelCheckinRegisterBiz.personAuth(person,
                                issueCard,physCardNo,"","","","","","");
                    }
                }
            }
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * Grants the chosen level groups to the card with physNo, but only those not already present
     * in the holder's other issue records. The chosen groups are split into access and elevator
     * ids, and the groups of the other records give the origin lists passed to personAuth. The
     * delete lists stay empty, so this only adds.
     */
    public void structureAuth(String levelIds,String physNo,HotelCheckinRegister issuecard){
        //只添加该人员其他登记记录中尚未包含的权限组

        //所要绑定的权限组信息
        List<HotelLevel> hotelLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(levelIds));

        String	accLevelIds	 = hotelLevelBiz.getAccLevel(hotelLevelList);

        StringBuffer accAddLevelIds = new StringBuffer();
        String accDelLevelIds = "";

        String eleLevelIds	 = hotelLevelBiz.getEleLevel(hotelLevelList);
        StringBuffer eleAddLevelIds = new StringBuffer();
        String eleDelLevelIds = "";

        String originAccLevelIds 	= "";
        String originEleLevelIds	= "";

        StringBuffer otherLevelIds = new StringBuffer("");

        // Joins the level ids of every other issue record with the same pin into one string, each
        // followed by a comma; records holding "3,4" and "7" give "3,4,7,".
        List<HotelCheckinRegister> checkinList = hotelCheckinRegisterBiz.getIssuecardByPin(issuecard.getPin());
        for(HotelCheckinRegister checkin:checkinList){
            if(checkin.getId() != issuecard.getId()){
                otherLevelIds.append(checkin.getLevelIds()).append(",");
            }
        }

        // Only when that string yields ids are their groups loaded to compute the origin access
        // and elevator ids; otherwise both origins remain empty strings.
        if(otherLevelIds.length() > 0 ){
            if(HotelCommonUtil.strToList(otherLevelIds.toString()) != null && HotelCommonUtil.strToList(otherLevelIds.toString()).size()> 0){

                List<HotelLevel> allLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(otherLevelIds.toString()));

                originAccLevelIds 	= hotelLevelBiz.getAccLevel(allLevelList);
                originEleLevelIds	= hotelLevelBiz.getEleLevel(allLevelList);
            }
        }

        String[] accAry = accLevelIds.split(",");
        for(int i = 0 ; i< accAry.length;i++){
            // Each chosen access id that isLevelNotExist reports as absent from the other records'
            // ids is appended, with a comma before every id after the first.
            if(HotelCommonUtil.isLevelNotExist(otherLevelIds.toString(),accAry[i])){
                if(accAddLevelIds.length() > 0){
                    accAddLevelIds.append(",");
                }
                accAddLevelIds.append(accAry[i]);
            }
        }

        String[] eleAry = eleLevelIds.split(",");
        for(int i = 0 ; i< eleAry.length;i++){
            // The same filtering is done for elevator ids, against the same string of other
            // records' level ids.
            if(HotelCommonUtil.isLevelNotExist(otherLevelIds.toString(),eleAry[i])){
                if(eleAddLevelIds.length() > 0){
                    eleAddLevelIds.append(",");
                }
                eleAddLevelIds.append(eleAry[i]);
            }
        }

        // personAuth is called only when at least one access or elevator id is new; if all chosen
        // groups are already present, nothing is granted.
        if(accAddLevelIds.length() > 0 || eleAddLevelIds.length()> 0){
            PersPerson person = persPersonBiz.findUniqueBy("pin", issuecard.getPin());
            person.setPersCardSet(new HashSet<>());

            hotelCheckinRegisterBiz.personAuth(person,
                    issuecard,physNo,accAddLevelIds.toString(),accDelLevelIds,eleAddLevelIds.toString(),
                    eleDelLevelIds,	originAccLevelIds,originEleLevelIds);
        }
    }

    /**
     * Creates or updates the guest through mergeHotelGuestByRegister, raises the room's guest
     * count by one without touching the card count, and saves a register-type check-in record tied
     * to the guest's pin and the sub-order. The creator is the current user's username. The
     * returned id is read after save.
     */
    @Override
    public Integer saveRegisterInfo(Integer subOrderId, String guestName,
                                    String guestLastName, String certType, String certNo) {
        HotelGuest guest = hotelGuestBiz.mergeHotelGuestByRegister(guestName,guestLastName,certType, certNo);

        HotelSubOrder subOrder = hotelSubOrderBiz.get(subOrderId);
        //房间的人数+1
        subOrder.setRoomGuestCount((short)(subOrder.getRoomGuestCount() + 1));
        hotelSubOrderBiz.merge(subOrder);

        //登记信息
        HotelCheckinRegister register = new HotelCheckinRegister();
        register.setRegisterType(HotelConstUtil.CHECKIN_TYPE_REGISTER);
        register.setPin(guest.getPin());
        register.setSubOrderId(subOrder.getId());
        register.setName(guestName);
        register.setLastName(guestLastName);
        register.setCertTypeCode(certType);
        register.setCertNo(certNo);
        register.setCreator(AuthPermUtil.getCurrentUser().getUsername());

        hotelCheckinRegisterBiz.save(register);

        return register.getId();
    }


    /**
     * Returns false as soon as any room of the order shows a card count of 0, and true otherwise,
     * including for an order with no rooms.
     */
    @Override
    public boolean findCardForRoom(String orderId) {
        boolean result = true;
        List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
        for(HotelSubOrder subOrder : subOrderList){
            //表示当前房间没有发卡
            if(subOrder.getRoomCardCount().toString().equals("0")){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Sums the guest count over every room of the order; an order with no rooms gives 0.
     */
    @Override
    public int getGuestCount(String orderId) {
        int guestCount = 0;
        List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
        for(HotelSubOrder subOrder:subOrderList){
            guestCount += subOrder.getRoomGuestCount();
        }
        return guestCount;
    }

    /**
     * Looks up the sub-order of the given room whose checkout type is CHECKOUT_TYPE_ON; when none
     * matches, an empty array is returned.
     */
    @Override
    public JSONArray getAllGuestForRoomToJson(String roomCode) throws JSONException {
        JSONArray mainArray = new JSONArray();

        //判断该房间是否有人入住
        String[] fieldName 	= {"room.id","checkoutType"};
        Object[] objValue 	= {Integer.valueOf(roomCode),HotelConstUtil.CHECKOUT_TYPE_ON};
        HotelSubOrder orderSub = hotelSubOrderBiz.findUniqueByProperties(fieldName, objValue);
        if(orderSub != null){//判断该房间是否有人入住

            String installLanguage = EnvironmentUtil.getInstallLanguage();

            // Each entry carries id, cardNum, name, lastName only outside zh_CN, the raw
            // certificate code and number under the keys cretType and cretNum, and a haveCard
            // value that is always "0".
            List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(orderSub.getId());
            for(HotelCheckinRegister issuecard:issuecardList){
                HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
                JSONObject guestInfo = new JSONObject();
                guestInfo.put("id", issuecard.getId());
                guestInfo.put("cardNum",issuecard.getCardNo());
                guestInfo.put("name", guest.getName());
                if(!installLanguage.equalsIgnoreCase("zh_CN")){
                    guestInfo.put("lastName", guest.getLastName());
                }
                guestInfo.put("cretType",guest.getCertTypeCode());
                guestInfo.put("cretNum", guest.getCertNo());
                guestInfo.put("haveCard", "0");
                mainArray.put(guestInfo);
            }
        }
        return mainArray;
    }

    /**
     * Finds the single guest with the given certificate type and number, then returns true at the
     * first check-in register in any room of the order whose pin matches that guest's pin,
     * ignoring case. With no such guest, the result is false.
     */
    @Override
    public boolean isCertInfoRepeatInOneTeam(String orderId, String certType,
                                             String certNum) {
        boolean flag = false;
        //根据order取得与之相关的一次入住的所有房间
        HotelOrder hotelOrder = new HotelOrder();
        hotelOrder.setId(Integer.parseInt(orderId));
        List<HotelSubOrder> hotelSubOrderList = hotelSubOrderBiz.findBy("hotelOrder", hotelOrder);

        String[] propertyNames = {"certTypeCode", "certNo"};
        String[] values = {certType, certNum};

        //根据证件类型和证件号确定是否已有和此类证件类型相同的guest
        HotelGuest hotelGuest 					 = hotelGuestBiz.findUniqueByProperties(propertyNames, values);

        for(HotelSubOrder hotelSubOrder : hotelSubOrderList){
            List<HotelCheckinRegister> hotelCheckinRegisterList = hotelCheckinRegisterBiz.findBy("subOrderId", hotelSubOrder.getId());
            for(HotelCheckinRegister hotelCheckinRegister : hotelCheckinRegisterList){
                if(hotelGuest != null && hotelGuest.getPin().equalsIgnoreCase(hotelCheckinRegister.getPin())){
                    flag = true;
                    return flag;
                }
            }
        }

        return flag;
    }

}
