/*
 * Serves the hotel card-issuing screens: it reports the issuing licence, issues card numbers from
 * a URL-encoded JSON request, maps device error codes to dictionary messages, classifies a
 * physical card as lost, hotel-held or held by other business, and checks whether a card can be
 * extended for a sub-order. Each handler reads request parameters and delegates lookups to the
 * operation-card, card-holder, check-in and sub-order biz objects. Handlers then write the answer
 * straight to the response and return null, so no view is chosen.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelOperationCardBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
/**
 * @remark 操作发卡相关
 */
@LogOperateObject("HotelIssuecard")
public class HotelOperationCardAction extends CrudAction<HotelCheckinRegister, IHotelOperationCardBiz> {
    /**
     * 数据字典工具类对象
     */
    private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
    /* 持卡人业务处理Biz类 */
    @Autowired
    private IPersCardBiz persCardBiz;
    /* 入住登记Biz类 */
    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
    /* 订单子表 Biz类 */
    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;

    /**
     * @remark 获取酒店是否发卡使用的许可证
     */
    public String getLicenseInfo() {
        // The licence information comes from the biz and is written to the response as-is.
        retJson = biz.getLicenseInfo();
        printWriter(retJson);
        return null;
    }

    /**
     * @remark 下发号码到指定的接口
     */
    @LogProp
    public String issuersCard() {
        String param = null;
        try {
            // The param value arrives URL-encoded, so it is decoded as UTF-8 before being parsed
            // as JSON; a missing param or malformed JSON ends in a ZKBusinessException.
            param = URLDecoder.decode(request.getParameter("param"), "UTF-8");
            logger.info("logMethod==========>>>" + request.getParameter("logMethod"));
            JSONObject json = new JSONObject(param);
            String cardType = json.getString("cardType");
            String retNum = biz.issuersAllCard(json, cardType);
            // A null or empty reply from the biz leaves msgStr as it was, so only a non-empty
            // reply replaces the message sent back.
            if (retNum == null || retNum.equals("")) {
            } else {
                msgStr = retNum;
            }
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        } catch (UnsupportedEncodingException e) {
            throw new ZKBusinessException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * @remark 返回错误信息
     */
    public String getErrorInfo() {
        msgStr = "Error";
        String errorCode = request.getParameter("errorCode");
        String cardNo = request.getParameter("cardNo");
        // The card named by cardNo is removed before the message is looked up, so the failed issue
        // leaves no card record behind.
        biz.delCardInfo(cardNo);
        //获取到错误信息 去数据字典表匹配
        msgStr = ((Map<String, String>) dictionary.getDictionarysMap().get("hotelErrorCode")).get(errorCode);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * @remark 返回物理卡号是否可用
     */
    public String isPhysNoUsed() {
        String physCardNo = request.getParameter("physCardNo");
        String result = "";
        String[] propertyNames = { "cardState", "cardNo" };
        // Both queries match on cardNo with the physical number, one for cardState 1 and one for
        // cardState 3.
        Object[] objValue = { (short) 1, physCardNo };
        List<PersCard> persCards = persCardBiz.findBy(propertyNames, objValue);
        Object[] cardLoss = { (short) 3, physCardNo };//3挂失
        List<PersCard> cardLossList = persCardBiz.findBy(propertyNames, cardLoss);
        // 先查看是否是挂失卡，挂失不可用
        if (cardLossList.size() > 0) {//这张卡在挂失的列表里面
            // The lost-card check runs first, so a card listed under state 3 answers hotelDiscard
            // even if a state 1 record also exists.
            result = "hotelDiscard";
        }
        // 如果有可用卡则查看逻辑卡号状态是否可用 
        else if (Validator.isNotNull(persCards)) {
            // Only the first state 1 record is examined.
            PersCard persCard = persCards.get(0);
            // 此时逻辑卡已过期
            if (Validator.isNotNull(persCard.getEndTime())
                    && persCard.getEndTime().before(new Timestamp(System.currentTimeMillis()))) {
                //删除已过期的逻辑卡
                persCardBiz.delete(persCard);
            }
            // 卡操作类型属于酒店卡类型
            else if (Validator.isNotNull(persCard.getCardOpType())
                    && dictionary.getMapByNickName("hotelCardType").containsKey(persCard.getCardOpType().toString())) {
                // The card's operation type is looked up among the hotelCardType dictionary keys;
                // a match means a hotel card holds it, anything else counts as another business.
                result = "hotelUsed";
            } else {
                // 已经被其他业务占用
                result = "otherUsed";
            }
        }
        // The result is empty when no state 1 or state 3 card is found, or after an expired card
        // was removed.
        writerRetResult(retStr, result);
        return null;
    }

    public String checkExtension() {
        try {
            JSONObject json = new JSONObject();
            String physCardNo = request.getParameter("physCardNo");
            //使用该卡的子订单ID
            String subOrderId = request.getParameter("subOrderId");
            String roomId = request.getParameter("roomId");
            // Records with cardState 6 are left out. subOrderId must parse as an integer after
            // trimming; otherwise the catch below answers the error.
            String hql = "from HotelCheckinRegister where 1=1 and physCardNo = ? and cardState!=6 and subOrderId = ?";
            List<HotelCheckinRegister> checkinList = hotelCheckinRegisterBiz
                    .find(hql, new Object[] { physCardNo, Integer.valueOf(subOrderId.trim()) });
            // Only the first matching registration is used; with no match ret is 1.
            if (checkinList.size() > 0) {
                HotelSubOrder subOrder = hotelSubOrderBiz.get(checkinList.get(0).getSubOrderId());
                // Extension is allowed only when the sub-order's room id equals the roomId
                // parameter; ret 0 then carries the old logical card number and the guest's name
                // and certificate details.
                if ((subOrder.getRoom().getId()) != Integer.parseInt(roomId)) {
                    //房间不一致，无法延期
                    json.put("ret", 1);
                } else {
                    json.put("ret", 0);
                    json.put("oldLogicCardNo", checkinList.get(0).getCardNo());
                    json.put("name", checkinList.get(0).getName());
                    json.put("lastName", checkinList.get(0).getLastName());
                    json.put("cretType", checkinList.get(0).getCertTypeCode());
                    json.put("cretNum", checkinList.get(0).getCertNo());
                }
            } else {
                json.put("ret", 1);
            }
            printWriter(json);
        } catch (Exception e) {
            // Any failure answers as a business error.
            throw new ZKBusinessException(e);
        }
        return null;
    }
}
