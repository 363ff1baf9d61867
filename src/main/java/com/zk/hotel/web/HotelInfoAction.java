/*
 * Manages the hotel profile. getHotelInfoByClass loads the first stored HotelInfo for the edit
 * page. edit normalizes the submitted form and merges it, and two checks report whether any
 * profile or any check-in register record exists. After a save, the merged profile is also placed
 * in the application context under hotelInfo, so later readers of that attribute see the new
 * values.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.StringUtils;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.util.HotelCommonUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 描述：酒店资料功能的Action
 * <p>
 */
@Controller
@Scope("prototype")
@LogOperateObject("HotelInfoSet") 
public class HotelInfoAction extends CrudAction<HotelInfo, IHotelInfoBiz> {
    
    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
    
    /**
     * [简述]: 获取酒店信息
     */
    public String getHotelInfoByClass() {
        List<HotelInfo> hotelInfoList = biz.getAll();
        // Only the first record is used; with none, the page opens without the hotelInfo and
        // confirmPassword attributes.
        HotelInfo hotelInfo = (hotelInfoList != null && !hotelInfoList.isEmpty()) ? hotelInfoList.get(0) : null;
        if (hotelInfo != null) {
        	request.setAttribute("hotelInfo", hotelInfo);
        	request.setAttribute("confirmPassword", hotelInfo.getSystemPassword());
        }
        request.setAttribute("flag", request.getParameter("flag"));
        return "editPage";
    }
    
    /**
     * [简述]: 编辑酒店时添加日志
     */
    @LogRequest(requestParams = {"entity.name", "entity.advanceBookDays" })
    public String edit() {
        
    	if (StringUtils.isBlank(entity.getOneSection())) {
    		entity.setOneSection(request.getParameter("section"));
    	}
    	// Any non-null submitted value, even false, becomes true, and only null becomes false.
    	entity.setIsCheckoutRemind(entity.getIsCheckoutRemind() != null);
    	entity.setHotelLevel(entity.getHotelLevel() != null);
    	// Only a new profile, one with no id, gets a generated code, with 6 passed as its length.
    	if (entity.getId() == null) {
            entity.setCode(HotelCommonUtil.getFixLenthString(6));
        }
    	HotelInfo hotelInfo = biz.merge(entity);
    	// Values that Validator.isNotNull rejects are stored as null on the merged object.
    	hotelInfo.setTaxName(Validator.isNotNull(hotelInfo.getTaxName()) ? hotelInfo.getTaxName() : null);
    	hotelInfo.setOtherChargesName(Validator.isNotNull(hotelInfo.getOtherChargesName()) ? hotelInfo.getOtherChargesName() : null);
        PropertiesUtil.setProperty("hotel.ocrDriveVerson", request.getParameter("driverLinkType"));
        ApplicationContextUtil.getApplication().setAttribute("hotelInfo", hotelInfo);
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    public String isExistHotelInfo(){
    	boolean flag = false;
        List<HotelInfo> hotelInfoList = biz.getAll();
        if(hotelInfoList != null && hotelInfoList.size()>0){
        	flag = true;
        }
        printWriter(flag);
		return null;
    }
    
    public String isIssuedCard(){
    	// True when the check-in register biz returns any record; every record is loaded just to
    	// test the size.
    	boolean  flag = hotelCheckinRegisterBiz.getAll().size()>0;
    	printWriter(flag);
    	return null;
    }
    
}
