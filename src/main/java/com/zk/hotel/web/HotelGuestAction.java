/*
 * Serves guest lookups for form filling and autocomplete. getGuestByCertInfo and getGuestInfoByPin
 * put one guest's details into the inherited retJson object and print it. That happens even when
 * no guest matches, and then the object has none of the guest keys set here. getGuestByName and
 * getSearchPerson write matches as an XML list of option elements, each value packing the pin,
 * name and other fields joined by underscores, with all text passed through escapeXml. The tour
 * group name comes first from the guest's reservations and is then overridden by the guest's own
 * team id when one is set.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;

import java.io.PrintWriter;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * [简述]: 散客管理逻辑视图 [描述]:
 */
@Controller
@Scope("prototype")
public class HotelGuestAction extends CrudAction<HotelGuest, IHotelGuestBiz> {

    @Autowired
    private IHotelTourGroupBiz tourGroupBiz;

    /**
     * [简述]: 根据证件号码和类型获取散客信息
     */
    public String getGuestByCertInfo() {
        // 证件类型
        String certTypeCode = request.getParameter("certTypeCode");
        // 证件号码 
        String certNo = request.getParameter("certNo");
        // 根据证件号码和类型获取散客信息
        String[] guestField = new String[] { "certTypeCode", "certNo", "status" };
        // All three fields must match, so a guest whose status is not enabled is never returned
        // here.
        Object[] guestValue = new Object[] { certTypeCode, certNo, HotelConstUtil.GUEST_STATUS_ENABLE };
        
        HotelGuest guest = biz.findUniqueByProperties(guestField, guestValue);
        
        if (guest != null) {
            try {
                retJson.put("guestName", guest.getName());
                // 如果当前系统语言为英文：系统语言为英文时，有中外国人之分
                String installLanguage = EnvironmentUtil.getInstallLanguage();
                // The last name is sent only when the install language is not zh_CN, compared
                // without case; a null language would throw here.
                if (!installLanguage.equalsIgnoreCase("zh_CN")) {
                    //外国人的姓
                    retJson.put("guestLastName", guest.getLastName());
                }
                retJson.put("guestMobile", guest.getMobile());
                retJson.put("guestEmail", guest.getEmail());
                retJson.put("guestStatus", guest.getStatus());
                retJson.put("gender", guest.getGender());
                
                retJson.put("photoPath", guest.getPhotoPath());
                // The certificate fields echo the request parameters, not stored values.
                retJson.put("certTypeCode", certTypeCode);
                retJson.put("certNo", certNo);

                Set<HotelReservation> hotelReservationSet = guest.getHotelReserves();
                if (Validator.isNotNull(hotelReservationSet)) {

                }

                // The first reservation with a tour group supplies tourGroupName; when several
                // have one, the set's iteration order decides which.
                for (HotelReservation hr : hotelReservationSet) {
                    if (Validator.isNotNull(hr.getTourGroup())) {
                        retJson.put("tourGroupName", hr.getTourGroup().getTeamName());
                        break;
                    }
                }
                // Written after the loop under the same key, a team id on the guest replaces any
                // group name taken from a reservation.
                if (Validator.isNotNull(guest.getTeamId())) {
                    HotelTourGroup hotelTourGroup = tourGroupBiz.get(guest.getTeamId());
                    retJson.put("tourGroupName", hotelTourGroup.getTeamName());
                }
            } catch (JSONException e) {
                throw new ZKBusinessException(e);
            }
        }

        printWriter(retJson);

        return null;
    }

    /**
     * 根据姓名模糊查询
     */
    public void getGuestByName() {
        // 姓名
        String name = request.getParameter("name");

        // The query runs even for an empty name, but output is written only when
        // Validator.isNotNull passes for both the list and the name; otherwise the response gets
        // nothing from this method.
        List<HotelGuest> list = biz.findLikeByName(name);
        if (Validator.isNotNull(list) && Validator.isNotNull(name)) {
            response.setContentType("text/xml;charset=utf-8");
            // Asks the client to revalidate rather than reuse an earlier suggestion list.
            response.setHeader("Cache-Control", "no-cache");
            PrintWriter out = getPrintWriter();
            StringBuffer result = new StringBuffer();
            result.append("<complete>");
            for (HotelGuest hg : list) {
                // The value joins pin and name with an underscore before escaping, e.g. pin 1001
                // and name Li give 1001_Li, shown with the label Li.
                result.append("<option value=\"" + escapeXml(hg.getPin() + "_" + hg.getName()) + "\">" + escapeXml(hg.getName()) + "</option>");
            }
            result.append("</complete>");
            out.write(result.toString());
        }
    }

    /**
     * [简述]: 根据pin号获取散客信息
     */
    public void getGuestInfoByPin() {
        // pin号  
        String pin = request.getParameter("pin");
        // 根据pin号获取散客信息
        List<HotelGuest> hotelGuestList = biz.findBy("pin", pin);
        // Only the first guest with this pin is used; any later matches are ignored.
        if (Validator.isNotNull(hotelGuestList)) {
            HotelGuest hotelGuest = hotelGuestList.get(0);
            try {
                retJson.put("guestName", hotelGuest.getName());
                retJson.put("certTypeCode", hotelGuest.getCertTypeCode());
                retJson.put("certNo", hotelGuest.getCertNo());
                // 如果当前系统语言为英文：系统语言为英文时，有中外国人之分
                String installLanguage = EnvironmentUtil.getInstallLanguage();
                if (!installLanguage.equalsIgnoreCase("zh_CN")) {
                    //外国人的姓
                    retJson.put("guestLastName", hotelGuest.getLastName());
                }
                retJson.put("guestMobile", hotelGuest.getMobile());
                retJson.put("guestEmail", hotelGuest.getEmail());
                retJson.put("guestStatus", hotelGuest.getStatus());
                retJson.put("gender", hotelGuest.getGender());
                retJson.put("photoPath", hotelGuest.getPhotoPath());

                Set<HotelReservation> hotelReservesSet = hotelGuest.getHotelReserves();
                // company is overwritten for every reservation visited. It ends up holding the
                // first reservation with a tour group, where the loop stops, or else the last one
                // iterated.
                if (Validator.isNotNull(hotelReservesSet)) {
                    for (HotelReservation hr : hotelReservesSet) {
                        retJson.put("company", hr.getCompany());
                        if (Validator.isNotNull(hr.getTourGroup())) {
                            retJson.put("reservationType", HotelConstUtil.GUEST_TYPE_TEAM);
                            retJson.put("tourGroupName", hr.getTourGroup().getTeamName());
                            break;
                        }
                    }
                }
                // As in getGuestByCertInfo, the guest's own team id wins, and it also marks the
                // reservation type as team.
                if (Validator.isNotNull(hotelGuest.getTeamId())) {
                    HotelTourGroup hotelTourGroup = tourGroupBiz.get(hotelGuest.getTeamId());
                    retJson.put("reservationType", HotelConstUtil.GUEST_TYPE_TEAM);
                    retJson.put("tourGroupName", hotelTourGroup.getTeamName());
                }
            } catch (JSONException e) {
                throw new ZKBusinessException(e);
            }
        }

        printWriter(retJson);
    }

    /**
     * [简述]: 根据姓名或证件号码模糊查询联系人信息 [描述]:
     */
    public void getSearchPerson() {
        List<HotelGuest> guestList = null;
        String name = request.getParameter("name");

        // Only a non-empty name triggers the search, and the same text is tried both as a name and
        // as a certificate number, with the fixed arguments 1 and 20.
        if (Validator.isNotNull(name)) {
            guestList = biz.getHotelPersonByNameAndCertNo(name, name, 1, 20);
        }

        if (Validator.isNotNull(guestList)) {
            response.setContentType("text/xml;charset=utf-8");
            response.setHeader("Cache-Control", "no-cache");
            PrintWriter out = getPrintWriter();
            StringBuffer result = new StringBuffer();
            result.append("<complete>");
            for (HotelGuest guest : guestList) {
            	// A missing last name becomes empty so every value keeps the same field positions.
            	String lastName = (Validator.isNotNull(guest.getLastName())) ? guest.getLastName() : "";
            	// With a certificate number the value is pin_name_lastName_certType_certNo and the
            	// label shows the number, e.g. 1001_Li__1_A123 labelled Li（A123）. Without one, the
            	// last two fields stay empty (1001_Li___) and the label shows the mobile instead.
            	if (Validator.isNotNull(guest.getCertNo())) {
                    result.append("<option value=\"" + escapeXml(guest.getPin() + "_" + guest.getName() + "_" + lastName + "_" + guest.getCertTypeCode() + "_" + guest.getCertNo()) + "\">"
                            + escapeXml(guest.getName()) + "（" + escapeXml(guest.getCertNo()) + "）</option>");
                } else {
                    result.append("<option value=\"" + escapeXml(guest.getPin() + "_" + guest.getName() + "_" + lastName + "_"  + "_") + "\">"
                            + escapeXml(guest.getName()) + "（" + escapeXml(guest.getMobile()) + "）</option>");
                }
            }
            result.append("</complete>");
            out.write(result.toString());
        }
    }

    /**
     * 转义XML特殊字符，避免输出内容破坏XML结构
     */
    private static String escapeXml(Object value) {
        // & must be replaced first; done later, it would also hit the entities made by the other
        // replacements, turning < into &amp;lt;. A null value becomes the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
