/*
 * Handles the floor management requests. It pages floors to the grid and fills the edit window
 * with the enabled buildings, plus the chosen floor when editing. It saves floors, and deletes,
 * enables or disables them by the id list in the "ids" parameter. It also answers small checks
 * (floor in use, name or code already taken, building or floor present) with a value written
 * straight to the response. Handlers that return null have already written their reply;
 * openFloorWindow instead returns the "openFloor" view name and leaves its data in request
 * attributes.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelFloorAction extends CrudAction<HotelFloor, IHotelFloorBiz> {
    
    @Autowired
    private IHotelRoomStatusBiz hotelRoomStatusBiz;
    
    @Autowired
    private IHotelBuildingBiz hotelBuildingBiz;

    @Override
    public String getAll() {
        // The bound pager and entity go to authPageBiz, which writes the page of floors to the
        // response itself, so no view name is returned.
        authPageBiz.responsePagerData(request, response, pager, entity, null);
        return null;
    }
    
    /**
     * @description 打开楼层编辑窗口，编辑时回填楼层信息
     */
    public String openFloorWindow() {
        List<HotelBuilding> buildingList = hotelBuildingBiz.getEnableBuilding();

        // buildingId starts empty so a new floor has no building preselected; it is replaced below
        // only when an existing floor is loaded.
        request.setAttribute("buildingId", ""); 
        request.setAttribute("buildingList", buildingList);
        request.setAttribute("flag", request.getParameter("flag"));
        
        // Only an entity carrying an id means edit: the stored floor is reloaded so the form shows
        // saved values, and editPage marks the page as an edit rather than an add.
        if (entity != null && entity.getId() != null) {
            HotelFloor floorBean = biz.get(entity.getId());
            
            request.setAttribute("floorBean", floorBean);
            request.setAttribute("buildingId", floorBean.getHotelBuilding().getId());
            request.setAttribute("editPage", true);
        }

        return "openFloor";
    }
    
    @LogRequest(requestParams = "entity.name")
    public String edit() {
        retStr = biz.edit(entity);

        // Any result other than "ok" from biz.edit gets the hotel_floor_transfinite message,
        // whatever its cause, while retStr itself is still sent back.
        if (!retStr.equals("ok")) {
            msgStr = PageUtil.i18n("${hotel_floor_transfinite}");
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDBItem(idsNameInReq = "ids", entityClass = "HotelFloor", entityFields = "name")
    public String delete() {
        String ids = request.getParameter("ids");

        biz.deleteById(ids);
        // retStr and msgStr are not set in this method, so the reply carries the values these
        // inherited fields already hold.
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    public String checkFloorUse() {
        // idsArr is the inherited id array; true or false from the biz is printed as is.
        boolean result = biz.checkFloorUse(idsArr);
        printWriter(result);
        return null;
    }
    
    public String checkFloorName() {
        List<HotelFloor> list = biz.getCheckFloorName(entity);
        // True means no matching floor came back, so the name may be used; a null list counts the
        // same as an empty one.
        Boolean result = list == null || list.size() <= 0;
        printWriter(result);
        return null;
    }
    
    public String checkFloorCode() {
        List<HotelFloor> list = biz.getCheckFloorCode(entity);
        // Same rule as checkFloorName, applied to the floor code.
        Boolean result = list == null || list.size() <= 0;
        printWriter(result);
        return null;
    }
    
    @LogDBItem(idsNameInReq = "ids", entityClass = "HotelFloor", entityFields = "name")
    public String enabledFloor() {
        String ids = request.getParameter("ids");

        biz.enableById(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    @LogDBItem(idsNameInReq = "ids", entityClass = "HotelFloor", entityFields = "name")
    public String disabledFloor() {
        String ids = request.getParameter("ids");

        biz.disableById(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    public String getBuildingStatusByFloorId(){
        try {
            String ids = request.getParameter("ids");
            HotelRoomBean bean = biz.getBuildingStatusByFloorId(ids);
            JSONObject json = new JSONObject();
            // A null status in the returned bean means no status was found, so the reply falls
            // back to the enabled status with empty building and floor names.
            if(bean.getStatus()!=null){
                json.put("status", bean.getStatus());
                json.put("buildingName", bean.getBuildingName());
                json.put("floorName", bean.getFloorName());
            }else{
                json.put("status", HotelConstUtil.GENERAL_STATUS_ABLED);
                json.put("buildingName","");
                json.put("floorName","");
            }
            printWriter(json);
            return null;
        } catch (JSONException e) {
            // A JSONException from put is rethrown as the project's business exception.
            throw new ZKBusinessException(e);
        }
    }
    
    public String isExistBuilding() {
        boolean flag = biz.isExistBuilding();
        printWriter(flag);
        return null;
    }
    
    public String isExistFloor() {
        boolean flag = biz.isExistFloor();
        printWriter(flag);
        return null;
    }
}
