/*
 * Front-desk service that changes room status, reissues room cards and records lock events for a
 * hotel. Room state is kept as HotelRoomStatus records, each tying a room to a status code, a time
 * span and optional booking or sub-order ids. Methods here add and delete those records rather
 * than editing a field on the room. saveLockRoom writes an EDITING record that saveUnLockRoom
 * later removes. setToEmpty, setToDirty and setToDisable first delete the old status through
 * deleteOldRoomStatus, and outcomes such as "1", "2", "3", "ok" and "500" are returned to callers
 * as string codes.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.bean.HotelReissueCardBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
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
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelLockUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <ul>
 * 酒店前台专用，信息操作控制
 * </ul>
 */
@Service
public class HotelReceptionBiz implements IHotelReceptionBiz {
    /** 锁房处理结果:成功 **/
    private static final String LOCK_ROOM_RESULT_OK = "1";
    /** 锁房处理结果:不可用 **/
    private static final String LOCK_ROOM_RESULT_NOTVALID = "2";
    /** 锁房处理结果:编辑中 **/
    private static final String LOCK_ROOM_RESULT_EDITING = "3";

    /** 设置停用返回msg :成功 **/
    private static final String SUCCESS = "ok";
    /** 设置停用返回msg :房间预订状态 **/
    private static final String HRS_RESERVED = "500";

    /**
     * Store of the room status records that most methods here read, save or delete.
     */
    @Autowired
    private IHotelRoomStatusBiz hotelRoomStatusBiz;

    @Autowired
    private IHotelRoomBiz hotelRoomBiz;

    @Autowired
    private IHotelGuestBiz hotelGuestBiz;

    @Autowired
    private IHotelReserveBiz hotelReserveBiz;

    @Autowired
    private IHotelPersBiz hotelPersBiz;

    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;

    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

    @Autowired
    private IHotelOrderBiz hotelOrderBiz;

    @Autowired
    private IHotelBuildingBiz hotelBuildingBiz;

    @Autowired
    private IHotelLockBiz hotelLockBiz;

    /**
     * 获得所有房间锁状态
     */
    @Override
    public List<HotelRoomStatus> getAllRoomStatus() {

        // Uses the same query as getAllUsefullRoomsForGrid, so this list can be passed to
        // getRoomStatus once for each room.
        return hotelRoomStatusBiz.getRoomStatusByTimeAndStatus();
    }

    /**
     * <p>
     * zk:根据自己所用底层树形控件对房间的信息进行适当的显示
     * 
     * @return
     */
    @Override
    public List<HotelRoom> getAll() {
        // 返回查询条件
        String[] fieldName = { "hotelRoomType.status", "hotelFloor.status" };
        // 查询条件对应的值
        Object[] objValue = { HotelConstUtil.GENERAL_STATUS_ABLED,
                HotelConstUtil.GENERAL_STATUS_ABLED, };
        // 返回根据条件和排序查询后的结果
        // Only rooms whose room type and floor are both enabled are returned, ordered by id.
        return hotelRoomBiz.findBy(fieldName, objValue, "id",
                true);
    }

    /**
     * <p>
     * zk:排除房间的套房状态
     * <ul>
     * 1:如果房间没有预订、锁、脏房记录则返回空房。
     * <p>
     * 2:如果房间预约完后，然后后台会自动在房间状态表未加入预约完记录
     * 3:同是预约完记录，针对酒店状态又分为锁房、脏房（根据前台设置状态时写入的）
     * 1)锁房、脏房都选择：返回脏房
     * 2)锁房未选，脏房选：返回脏房记录
     * 3)锁房选，脏房未选：返回锁房记录
     * 
     * @param roomStatusList
     * @param room
     * @return
     */
    @Override
    public int getRoomStatus(List<HotelRoomStatus> roomStatusList,
            HotelRoom room) {
        // Vacancy is the default and is kept when no record matches the room.
        int result = HotelConstUtil.ROOM_STATUS_VACANCY.shortValue();
        List<Integer> statuses = new ArrayList<Integer>();
        // Records are matched to the room by comparing ids with equals, not by object identity.
        for (HotelRoomStatus rs : roomStatusList) {
            if (room.getId().equals(rs.getRoom().getId())) {
                statuses.add((int) rs.getRoomStatus().shortValue());
            }
        }

        // A single record decides directly. With two or more, DIRTY beats EDITING because it is
        // checked second, so codes EDITING and DIRTY give DIRTY. A mix holding neither, such as
        // two reservations, stays vacancy.
        if (statuses.size() == 1) {
            result = statuses.get(0);
        } else {
            if (statuses.contains((int) HotelConstUtil.ROOM_STATUS_EDITING.shortValue())) {
                result = HotelConstUtil.ROOM_STATUS_EDITING.shortValue();
            }
            if (statuses.contains((int) HotelConstUtil.ROOM_STATUS_DIRTY.shortValue())) {
                result = HotelConstUtil.ROOM_STATUS_DIRTY.shortValue();
            }
        }

        return result;
    }

    /**
     * 获取 右键菜单
     * 
     * @param request
     * @return
     */
    @Override
    public String getContextMenu(HttpServletRequest request) {
        try {
            String packageName = "hotel";
            String xmlFileName = "HotelReception";
            String rootType = "menus";
            String xmlPath = "";
            // A caller-supplied xmlPath is joined to the web application's real root. After
            // normalization it must still lie inside that root, so a value like "../x.xml" that
            // climbs out is rejected with a DocumentException.
            if (request.getParameter("xmlPath") != null) {
                String rootPath = request.getSession().getServletContext()
                        .getRealPath("/");
                xmlPath = rootPath + request.getParameter("xmlPath");
                Path basePath = Paths.get(String.valueOf(rootPath))
                        .toAbsolutePath().normalize();
                Path targetPath = Paths.get(xmlPath).toAbsolutePath()
                        .normalize();
                if (!targetPath.startsWith(basePath)) {
                    throw new DocumentException("Invalid xmlPath");
                }
            } else {
                // Without the parameter, the menu definition comes from the HotelReception XML
                // file of the hotel package.
                xmlPath = PageUtil.getXMLFilePath(request, packageName,
                        xmlFileName);
            }
            return new AuthPageUtil().getPageXML(xmlPath, rootType,
                    xmlFileName, request);
        } catch (DocumentException e) {
            // Parse failures and the path rejection above both reach the caller as
            // ZKBusinessException.
            throw new ZKBusinessException(e);
        }
    }

    /**
     * 编辑房间状态信息取得
     * <ul>
     * 查询对应房间的当前状态信息
     * </ul>
     */
    @Override
    public List<HotelRoomStatus> loadRoomInfo(String roomId) {
        // The id arrives as text and is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException.
        return hotelRoomStatusBiz
                .getRoomStatusByRoomIdAndStatus(Integer.valueOf(roomId));
    }

    /**
     * <p>
     * 变更当前状态到锁房
     * <ul>
     * 如果房间当前为脏房或者预约时需要保留原房相关信息，以便设置正常的时候变更锁房信息
     * </ul>
     */
    @Override
    public String saveLockRoom(String roomId) {
        // 当前时间
        Date now = new Date();
        // Only reservation records allow locking. The loop stops at the first record that is
        // EDITING, meaning someone else is editing and the result is "3", or that has any other
        // status, meaning the room is in use and the result is "2".
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
                .getRoomStatusByRoomIdAndStatus(Integer.valueOf(roomId));

        for (HotelRoomStatus roomStatus : roomStatusList) {
            // 如果当前房间为编辑状态(其它人正在编辑,回传目前只能编辑)
            if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_EDITING) {
                return LOCK_ROOM_RESULT_EDITING;
            } else if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_RESERVE) {
                // 当前如果是预约状态，继续检查
                continue;

            } else {
                // 此房间正在使用
                return LOCK_ROOM_RESULT_NOTVALID;
            }
        }
        // 创建锁房状态信息
        HotelRoomStatus roomStatus = new HotelRoomStatus();
        // Only an empty list, or one holding just reservations, reaches this point. The new
        // EDITING record has no booking or sub-order (ids 0) and an open end time, so it lasts
        // until saveUnLockRoom deletes it.
        roomStatus.setBookId(0);
        roomStatus.setSubOrderId(0);
        // 获得房间信息
        HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
        roomStatus.setRoom(room);
        roomStatus.setStartTime(new Timestamp(now.getTime()));
        roomStatus.setEndTime(null);
        roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_EDITING);
        // 保存锁房信息
        hotelRoomStatusBiz.save(roomStatus);
        return LOCK_ROOM_RESULT_OK;
    }

    /**
     * 锁房查看房间锁结束时间
     */
    @Override
    public List<HotelRoomStatus> getRoomStatusByCheckoutTime() {
        // Status records are listed by checkout time so the lock screen can show when each room's
        // lock ends.
        return hotelRoomStatusBiz.getRoomStatusByCheckout();
    }

    /**
     * <ul>
     * 解除房间的锁房状态
     * </ul>
     */
    @Override
    public void saveUnLockRoom(String roomId) {
        // Undoes saveLockRoom by removing the room's EDITING records through the same delete call
        // that deleteOldRoomStatus uses. Other statuses are left alone.
        hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(
                HotelConstUtil.ROOM_STATUS_EDITING, roomId);

    }

    /**
     * 获取可用房间
     * <ul>
     * 从房间列表取得所有可用房间，从房间状态表取得所有所有非脏房和非维护的房间，删除房间列表中状态表取得的房间
     * </ul>
     * 
     * @return 可用于预约的房间
     */
    @Override
    public List<HotelRoom> getAllUsefullRoomsForGrid(String building,
            String floor, String roomType, String roomName) {
        // Starts from the room list filtered by building, floor, type and name, then drops every
        // room that has at least one current status record.
        List<HotelRoom> roomList = hotelRoomBiz.getRoomByQueryParam(building,
                floor, roomType, roomName);
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
                .getRoomStatusByTimeAndStatus();
        List<HotelRoom> busyRooms = new ArrayList<HotelRoom>();
        // The break stops at a room's first matching record, and the contains check keeps each
        // busy room only once. For example, rooms 1, 2 and 3 with two records for room 2 leave
        // rooms 1 and 3.
        for (HotelRoom room : roomList) {
            for (HotelRoomStatus roomStatus : roomStatusList) {
                if (room.getId().equals(roomStatus.getRoom().getId())) {
                    if (!busyRooms.contains(room)) {
                        busyRooms.add(room);
                    }
                    break;
                }
            }
        }
        // busyRooms holds the same objects taken from roomList, so removeAll finds each of them.
        roomList.removeAll(busyRooms);
        return roomList;
    }

    /**
     * 从数据库读取所有房间资
     */
    @Override
    public List<HotelRoom> getAllRoomsForGrid(String building, String floor,
            String roomType, String roomName) {
        return hotelRoomBiz.getRoomByQueryParam(building,
                floor, roomType, roomName);
    }

    /**
     * 变更为空闲
     * <ul>
     * 删除房间原状态记录
     * </ul>
     */
    @Override
    public void setToEmpty(String roomId, short oldStatus) {
        // 先删除原房间信息
        this.deleteOldRoomStatus(roomId, oldStatus);

    }

    /**
     * 变更为脏房
     * <ul>
     * 1.新增状态房间记录
     * 2.设置规定时间为清扫结束时间
     * </ul>
     */
    @Override
    public void setToDirty(String roomId, short oldStatus, short newStatus) {
        // 先删除原房间信息
        this.deleteOldRoomStatus(roomId, oldStatus);

        // Built like saveLockRoom's record, except that the end time is the cleaning end time from
        // HotelTimeUtil instead of being left open.
        HotelRoomStatus roomStatus = new HotelRoomStatus();
        roomStatus.setBookId(0);
        roomStatus.setSubOrderId(0);
        // 获得房间信息
        HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
        roomStatus.setRoom(room);
        roomStatus.setStartTime(new Timestamp((new Date()).getTime()));
        // 获得清扫结束时间
        roomStatus.setEndTime(HotelTimeUtil.getCleanEndTime());
        roomStatus.setRoomStatus(newStatus);
        hotelRoomStatusBiz.save(roomStatus);
    }

    /**
     * 变更为解锁状态
     * <ul>
     * 按给定的开始和结束时间新增房间状态记录
     * </ul>
     */
    @Override
    public void setToUnlock(HotelRoom room, short newStatus, long start, long end) {
        // Unlike the other setTo methods, this one deletes no old record, and the caller supplies
        // both bounds as epoch milliseconds.
        HotelRoomStatus roomStatus = new HotelRoomStatus();
        roomStatus.setBookId(0);
        roomStatus.setSubOrderId(0);
        roomStatus.setRoom(room);
        roomStatus.setStartTime(new Timestamp(start));
        roomStatus.setEndTime(new Timestamp(end));
        roomStatus.setRoomStatus(newStatus);
        hotelRoomStatusBiz.save(roomStatus);
    }

    /**
     * 更改锁状态 ：参数分别为：锁mac，锁通讯类别，锁状态
     */
    @Override
    public void updateRoomStatus(String lockMac, String comm, String status) {
        // The incoming MAC is rewritten by HotelLockUtil.reverseHexWithSpace and trimmed to match
        // the stored lockMac form. If no lock matches, nothing is changed.
        HotelLock lock = hotelLockBiz.findUniqueBy("lockMac",
                HotelLockUtil.reverseHexWithSpace(lockMac).trim());
        if (lock != null) {
            // With status "00", the command code sets or clears a flag. Codes other than 04, 05,
            // 06, 07, 12 and 13 change nothing, yet the lock is still merged below.
            if ("00".equals(status)) {
                switch (comm) {
                case "04":
                    // 正常开门，设置恢复常开，进出正常
                    lock.setNormalOpen(1);
                    lock.setNormalClose(null);
                    break;
                case "05":
                    // 正常开门，设置恢复常闭，不进不出
                    lock.setNormalClose(1);
                    lock.setNormalOpen(null);
                    break;
                case "06":
                    // 正常开门，解除常开
                    lock.setNormalOpen(null);
                    break;
                case "07":
                    // 正常开门，解除常闭
                    lock.setNormalClose(null);
                    break;
                case "12":
                    // 反锁开门
                    lock.setBackLocking(1);
                    break;
                case "13":
                    // 低压开门
                    lock.setLowVoltage(1);
                    break;
                }

            } else if ("12".equals(comm)) {
                // 正常开门，重新上电，解除反锁
                lock.setBackLocking(null);
            } else if ("13".equals(comm)) {
                // 正常开门，重新上电，解除低压
                lock.setLowVoltage(null);
                // Ending low voltage also clears both the normally-open and normally-closed flags,
                // while the code 12 branch above only clears back-locking.
                lock.setNormalOpen(null);
                lock.setNormalClose(null);
            }
            // Flags are cleared by setting them to null, not zero, and the lock is merged whether
            // or not any flag changed.
            hotelLockBiz.merge(lock);
        }
    }

    /**
     * <ul>
     * 变更为不可用状态
     * <li>不能维护预约中的房间</li>
     * </ul>
     */
    @Override
    public String setToDisable(String roomId, short oldStatus, short newStatus) {
        // 查询当前更新房间对应的预约记录信息
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
                .getRoomStatusForReserve(Integer.valueOf(roomId));
        // Any reservation record blocks the change and returns "500" before anything is deleted,
        // so a reserved room keeps its status.
        if (roomStatusList != null && roomStatusList.size() > 0) {
            return HRS_RESERVED;
        }
        // 先删除原房间信息
        this.deleteOldRoomStatus(roomId, oldStatus);

        // The disabled record starts now and has an open end time, so it stays until a later
        // change deletes it by its status code.
        HotelRoomStatus roomStatus = new HotelRoomStatus();
        roomStatus.setBookId(0);
        roomStatus.setSubOrderId(0);
        // 获得房间信息
        HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
        roomStatus.setRoom(room);
        // 设置当前开始时间
        roomStatus.setStartTime(new Timestamp((new Date()).getTime()));
        // 设置结束为null
        roomStatus.setEndTime(null);
        roomStatus.setRoomStatus(newStatus);
        hotelRoomStatusBiz.save(roomStatus);

        return SUCCESS;
    }

    /**
     * 变更为空闲，处理预约到使用
     * <ul>
     * 删除历史预约记录及房间历史预约记录
     * </ul>
     */
    @Override
    public void setToEmptyForReserve(int roomId) {
        // 查询当前更新房间对应的预约记录信息
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
                .getRoomStatusForReserve(roomId);
        // At least one reservation record must exist. Only the first is handled: its reservation
        // is loaded by bookId and deleted, then the status record itself is deleted.
        HotelRoomStatus roomStatus = roomStatusList.get(0);
        HotelReservation reservation = hotelReserveBiz.get(roomStatus
                .getBookId());
        hotelReserveBiz.delete(reservation);
        hotelRoomStatusBiz.delete(roomStatus);

    }

    /**
     * 根据房间id 和原状态删除原有记录
     */
    @Override
    public void deleteOldRoomStatus(String roomId, short oldStatus) {

        // Removes the room's records that carry the given status code, passing roomId on as the
        // string it arrived as.
        hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(oldStatus,
                roomId);
    }

    /**
     * 补卡时获取房间等相关信息
     * 
     * @return 房间对应的未退房子订单
     */
    @Override
    public HotelSubOrder loadRoomInfoByIdForReIssueCard(String roomId) {
        // Selects the room's sub-order that is still checked in (checkoutType ON).
        // findUniqueByProperties expects exactly one such record.
        String[] fieldName = { "checkoutType", "room.id" };
        Object[] objValue = { HotelConstUtil.CHECKOUT_TYPE_ON,
                Integer.valueOf(roomId) };
        return hotelSubOrderBiz.findUniqueByProperties(
                fieldName, objValue);
    }

    /**
     * 保存补卡信息
     * 
     * @return 处理结果
     */
    @Override
    public String saveReissueCard(HotelReissueCardBean reissueCardBean) {
        // 对数据库里的客户表的用户进行查询，有就更新，无就增加记录，返回的是客户信息的对象
        HotelGuest guest = hotelGuestBiz.mergeHotelGuestByCard(
                reissueCardBean.getCertId(), reissueCardBean.getCertNo(), null);

        // 使用根据多个属性查询一个对像的方法，checkoutType和room.id必须同时为指定值的记录
        String[] subOrderField = { "checkoutType", "room.id" };
        // Same lookup as loadRoomInfoByIdForReIssueCard, so the sub-order changed here is the one
        // the reissue screen showed.
        Object[] subOrderValue = { HotelConstUtil.CHECKOUT_TYPE_ON,
                Integer.valueOf(reissueCardBean.getRoomId()) };
        HotelSubOrder subOrder = hotelSubOrderBiz.findUniqueByProperties(
                subOrderField, subOrderValue);
        // 填入补卡内容，并保存
        subOrder.setRoomCardCount(reissueCardBean.getHasCardNum());
        // Card and guest counts are overwritten with the totals from the form, not incremented.
        subOrder.setRoomGuestCount(reissueCardBean.getHasPeopleNum());

        hotelSubOrderBiz.merge(subOrder);

        HotelOrder order = subOrder.getHotelOrder();
        // 个人开房：需要将客户信息填入到订单中去
        if (order.getGuestType().toString()
                .equals(HotelConstUtil.GUEST_TYPE_PERS.toString())) {
            // For a personal order, check-in registers with the current guest's pin and cardState
            // 1 are looked up. The guest merged from the certificate replaces the order's guest
            // only when findBy returns null.
            String[] issuecardField = { "pin", "cardState" };
            Object[] issuecardValue = { order.getGuest().getPin(),
                    (short) 1 };
            List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz
                    .findBy(issuecardField, issuecardValue);
            if (issuecardList == null) {
                order.setGuest(guest);
            }
        }
        // 入住登记中不存在该用户，客人数量加1
        if ("".equals(reissueCardBean.getCheckinRegisterId())) {
            // An empty checkinRegisterId marks a new occupant, so the order's guest count rises by
            // one, for example from 2 to 3. A null id skips this, because "".equals(null) is
            // false.
            order.setGuestCount((short) (order.getGuestCount() + 1));
        }

        hotelOrderBiz.merge(order);

        String checkinId = reissueCardBean.getCheckinRegisterId();
        // Only a card-type register whose cardState is 3 is moved to state 6. Any other register
        // is left unchanged.
        if (StringUtils.isNotBlank(checkinId)) {
            HotelCheckinRegister checkin = hotelCheckinRegisterBiz.get(Integer
                    .valueOf(checkinId));
            if (checkin.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_CARD
                    && checkin.getCardState().shortValue() == 3) {
                checkin.setCardState((short) 6);
                hotelCheckinRegisterBiz.merge(checkin);
            }
        }

        // Hotel settings are read from the application-scope attribute "hotelInfo".
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil
                .getApplication().getAttribute("hotelInfo");

        // 补卡时添加结构化授权
        if (hotelInfo.getHotelLevel() && !"".equals(reissueCardBean.getHotelLevel())) {
            // Structured authorization runs only when the hotel-level setting is on and the form
            // sent a non-empty level. It uses the form's card numbers and the pin of the guest
            // merged above.
            hotelPersBiz.structureAuth(reissueCardBean.getCardNo(),
                    reissueCardBean.getPhysNo(), guest.getPin(),
                    reissueCardBean.getHotelLevel());
        }

        // This is the method's only return, so callers always receive "ok" when no exception is
        // thrown.
        return SUCCESS;

    }

    /**
     * 取的已启用树形楼层
     */
    @Override
    public List<HotelBuilding> getEnableTreeBuild() {
        // Only buildings whose status is enabled are returned for the tree.
        return hotelBuildingBiz.findBy(
                "status", HotelConstUtil.GENERAL_STATUS_ABLED);
    }

    /**
     * 获取预约信息
     */
    @Override
    public JSONArray getReserverValid(String mobile, Integer room_id) throws JSONException{
        // The lookup of valid reservations by mobile number and room id is delegated to
        // hotelPersBiz.
        return hotelPersBiz.loadValidReserveInfoByGuest(
                mobile, room_id);
    }
}
