package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;
import com.zk.hotel.bean.HotelIssuecardBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelLockUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class HotelCheckinRegisterBiz extends BaseBiz<HotelCheckinRegister, IHotelCheckinRegisterDao> implements IHotelCheckinRegisterBiz {

	private static final String REG = "from HotelCheckinRegister e where ";
	private static final Short ACTIVE = 1, ENDED = 6;

	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelLockBiz hotelLockBiz;
	@Autowired
	private IHotelLevelBiz hotelLevelBiz;
	@Autowired
	private IHotelTransactionBiz hotelTransactionBiz;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;

	// Erasing a card (cardNo = logical number): keeps the physical number read, ends the card, frees the physical card.
	@Override
	public void updateCardInfo(String cardNo, String physCardNo) {
		HotelCheckinRegister r = latestByCardNo(cardNo);
		if (r == null) {
			return;
		}
		if (StringUtils.isNotBlank(physCardNo)) {
			r.setPhysCardNo(physCardNo);
		}
		if (ACTIVE.equals(r.getCardState())) {
			HotelSubOrder s = r.getSubOrderId() == null ? null : hotelSubOrderBiz.get(r.getSubOrderId());
			if (s != null && s.getRoomCardCount() != null && s.getRoomCardCount() > 0) {
				s.setRoomCardCount((short) (s.getRoomCardCount() - 1));
				hotelSubOrderBiz.merge(s);
			}
			end(r, now());
		}
		freeCard(r);
		merge(r);
	}

	// The bean's writable properties are taken from the keys of the same name.
	@Override
	public HotelIssuecardBean getIcIssuecardBean(JSONObject json) throws JSONException {
		HotelIssuecardBean bean = new HotelIssuecardBean();
		BeanWrapper w = new BeanWrapperImpl(bean);
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String k = it.next();
			if (w.isWritableProperty(k) && !json.isNull(k)) {
				w.setPropertyValue(k, json.get(k));
			}
		}
		return bean;
	}

	// Lost-card search by certificate and room: [id, name, lastName, cardNo, roomName, issueTime, endTime] of active or lost cards.
	@Override
	public List<Object[]> getCardAndSubOrderInfo(String certType, String certNo, String roomName) {
		StringBuilder h = new StringBuilder("select e.id, e.name, e.lastName, e.cardNo, e.roomName, e.issueTime, e.endTime " + REG + "e.registerType = ? and e.cardState in (1, 3)");
		List<Object> p = new ArrayList<Object>();
		p.add(HotelConstUtil.CHECKIN_TYPE_CARD);
		and(h, p, "e.certTypeCode", certType);
		and(h, p, "e.certNo", certNo);
		and(h, p, "e.roomName", roomName);
		return find(h.append(" order by e.id").toString(), p.toArray());
	}

	// Active or lost cards of a card type (cardOpType) held by a person.
	@Override
	public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(String cardType, String pin) {
		StringBuilder h = new StringBuilder(REG + "e.registerType = ? and e.cardState in (1, 3)");
		List<Object> p = new ArrayList<Object>();
		p.add(HotelConstUtil.CHECKIN_TYPE_CARD);
		and(h, p, "e.cardOpType", StringUtils.isBlank(cardType) ? null : Short.valueOf(cardType.trim()));
		and(h, p, "e.pin", pin);
		return find(h.append(" order by e.id").toString(), p.toArray());
	}

	// Rooms by floor name and room name (blank = any), in id order.
	@Override
	public List<HotelRoom> findAllRoomById(String floorName, String roomName) {
		StringBuilder h = new StringBuilder("from HotelRoom e where 1=1");
		List<Object> p = new ArrayList<Object>();
		and(h, p, "e.hotelFloor.name", floorName);
		and(h, p, "e.name", roomName);
		return hotelRoomBiz.find(h.append(" order by e.id").toString(), p.toArray());
	}

	// Open-lock records read through the encoder: {"roomId":12,"records":[{"cardNo":"42","time":"yyyy-MM-dd HH:mm:ss","mode":1,"access":0}]}.
	@Override
	public String saveOperationLockInfo(JSONObject json) throws JSONException {
		HotelLock lock = hotelLockBiz.findUniqueBy("roomId", Integer.valueOf(json.getString("roomId").trim()));
		if (lock == null || !Boolean.TRUE.equals(lock.getEnable())) {
			return PageUtil.i18n("${hotel_tips_noLockToOperate}");
		}
		JSONArray records = json.optJSONArray("records");
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject o = records.getJSONObject(i);
			String cardNo = o.getString("cardNo");
			Timestamp time = Timestamp.valueOf(o.getString("time"));
			if (hotelTransactionBiz.findBy(new String[] { "hotelLock.id", "cardNo", "unlockTime" }, new Object[] { lock.getId(), cardNo, time }).isEmpty()) {
				HotelTransaction t = new HotelTransaction();
				t.setHotelLock(lock);
				t.setCardNo(cardNo);
				t.setUnlockTime(time);
				t.setUnlockMode((short) o.optInt("mode", 1));
				t.setAccessType(o.optInt("access", 0));
				hotelTransactionBiz.save(t);
			}
		}
		return "";
	}

	// Deletes the registrations of the comma-separated sub-orders and their person cards.
	@Override
	public void delHotelIssuecardBySubOrdId(String subOrderIds) {
		for (HotelCheckinRegister r : findIn("subOrderId", HotelCommonUtil.strToList(subOrderIds))) {
			freeCard(r);
			delete(r);
		}
	}

	// The person card of the registration takes its card state and end time.
	@Override
	public void setPersCardStatusById(Integer checkinRegId) {
		HotelCheckinRegister r = checkinRegId == null ? null : get(checkinRegId);
		PersCard c = r == null ? null : persCard(r);
		if (c != null) {
			c.setCardState(r.getCardState());
			c.setEndTime(r.getEndTime());
			persCardBiz.merge(c);
		}
	}

	// The registration becomes the active card issuecardNum, valid for its sub-order's room and stay.
	@Override
	public void setHotelIssuecardBySubOrderId(Integer checkinRegId, Integer issuecardNum) {
		HotelCheckinRegister r = checkinRegId == null || issuecardNum == null ? null : get(checkinRegId);
		if (r == null) {
			return;
		}
		r.setRegisterType(HotelConstUtil.CHECKIN_TYPE_CARD);
		r.setCardNo(issuecardNum.toString());
		r.setCardState(ACTIVE);
		r.setIssueTime(now());
		HotelSubOrder s = r.getSubOrderId() == null ? null : hotelSubOrderBiz.get(r.getSubOrderId());
		if (s != null) {
			r.setEndTime(s.getCheckoutTime());
			r.setRoomName(s.getRoom().getName());
		}
		merge(r);
	}

	// The sub-order's guests: every registration not yet ended (no card, active or lost).
	@Override
	public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrderId) {
		return find(REG + "e.subOrderId = ? and (e.cardState is null or e.cardState <> 6) order by e.id", subOrderId);
	}

	// Guests of the reissue grid: without a card, with an active card or with a lost one.
	@Override
	public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrderId) {
		return find(REG + "e.subOrderId = ? and (e.cardState is null or e.cardState in (1, 3)) order by e.id", subOrderId);
	}

	// Every card registration of the sub-order, whatever its state.
	@Override
	public List<HotelCheckinRegister> getIssuecardBySubOrderId(Integer subOrderId) {
		return findBy(new String[] { "subOrderId", "registerType" }, new Object[] { subOrderId, HotelConstUtil.CHECKIN_TYPE_CARD }, "id", true);
	}

	@Override
	public List<HotelCheckinRegister> getEnableIssuecardSubOrderId(Integer subOrderId) {
		return findBy(new String[] { "subOrderId", "cardState" }, new Object[] { subOrderId, ACTIVE }, "id", true);
	}

	// The person's active cards.
	@Override
	public List<HotelCheckinRegister> getIssuecardByPin(String pin) {
		return findBy(new String[] { "pin", "cardState" }, new Object[] { pin, ACTIVE }, "id", true);
	}

	// The latest registration of each guest (pin) of the sub-order.
	@Override
	public List<HotelCheckinRegister> getAllIssuecardBySubOrderId(Integer subOrderId) {
		Map<String, HotelCheckinRegister> m = new LinkedHashMap<String, HotelCheckinRegister>();
		for (HotelCheckinRegister r : findBy(new String[] { "subOrderId" }, new Object[] { subOrderId }, "id", false)) {
			m.putIfAbsent(r.getPin(), r);
		}
		return new ArrayList<HotelCheckinRegister>(m.values());
	}

	@Override
	public HotelCheckinRegister getEnableCardByCardNo(String cardNo) {
		List<HotelCheckinRegister> l = findBy(new String[] { "cardNo", "cardState" }, new Object[] { cardNo, ACTIVE }, "id", false);
		return l.isEmpty() ? null : l.get(0);
	}

	// Checkout: the sub-order's active cards end now and their physical cards are freed.
	@Override
	public void delCardInfoWithCheckout(HotelSubOrder subOrder) {
		Timestamp t = now();
		for (HotelCheckinRegister r : getEnableIssuecardSubOrderId(subOrder.getId())) {
			end(r, t);
			merge(r);
			freeCard(r);
		}
	}

	// The sub-order's active cards (and their person cards) follow its checkout time and room.
	@Override
	public void updateCardInfoBySubOrder(HotelSubOrder subOrder) {
		for (HotelCheckinRegister r : getEnableIssuecardSubOrderId(subOrder.getId())) {
			r.setEndTime(subOrder.getCheckoutTime());
			if (subOrder.getRoom() != null) {
				r.setRoomName(subOrder.getRoom().getName());
			}
			merge(r);
			PersCard c = activeCard(r);
			if (c != null) {
				c.setEndTime(subOrder.getCheckoutTime());
				persCardBiz.merge(c);
			}
		}
	}

	// The active cards among the registration ids end at operateTime.
	@Override
	public void updateCardInfoByCheckinIds(List<String> ids, Timestamp operateTime) {
		for (HotelCheckinRegister r : findIn("id", HotelCommonUtil.strToList(StringUtils.join(ids, ",")))) {
			if (ACTIVE.equals(r.getCardState())) {
				end(r, operateTime);
				merge(r);
			}
		}
	}

	@Override
	public List<PersCard> getPersCardByPin(String pin) {
		return persCardBiz.findBy("person.pin", pin);
	}

	// The person card of a logical card number.
	@Override
	public PersCard getPersCardByCardNo(String cardNo) {
		HotelCheckinRegister r = latestByCardNo(cardNo);
		return r == null ? null : persCard(r);
	}

	// Gives the active card logicCardNo exactly the levels levelIds (physCardNo arrives in decimal; the registration's own number is used).
	@Override
	public void assignLevels(String logicCardNo, String physCardNo, String levelIds) {
		HotelCheckinRegister r = getEnableCardByCardNo(logicCardNo);
		if (r != null) {
			setLevels(r, levelIds == null ? "" : levelIds);
		}
	}

	@Override
	public JSONArray getEnableBuilding() throws JSONException {
		JSONArray a = new JSONArray();
		for (HotelBuilding b : hotelBuildingBiz.getEnableBuilding()) {
			a.put(row(b.getId(), b.getCode(), b.getName()));
		}
		return a;
	}

	@Override
	public JSONArray getEnableFloorByBuildCode(String buildCode) throws JSONException {
		JSONArray a = new JSONArray();
		HotelBuilding b = StringUtils.isBlank(buildCode) ? null : hotelBuildingBiz.findUniqueByProperties(new String[] { "code", "status" },
				new Object[] { Integer.valueOf(buildCode.trim()), HotelConstUtil.GENERAL_STATUS_ABLED });
		if (b != null) {
			for (HotelFloor f : hotelFloorBiz.getEnableFloorByBuildingId(b.getId())) {
				a.put(row(f.getId(), f.getCode(), f.getName()));
			}
		}
		return a;
	}

	// Guest rooms (not public ones) on the enabled floors with that code in enabled buildings.
	@Override
	public JSONArray getEnableRoomByFloorCode(String floorCode) throws JSONException {
		JSONArray a = new JSONArray();
		if (StringUtils.isNotBlank(floorCode)) {
			List<HotelRoom> rooms = hotelRoomBiz.find("from HotelRoom e where e.hotelFloor.code = ? and e.hotelFloor.status = ? and e.hotelFloor.hotelBuilding.status = ?"
					+ " and e.hotelRoomType.id <> 1 order by e.hotelFloor.hotelBuilding.code, e.code", Integer.valueOf(floorCode.trim()),
					HotelConstUtil.GENERAL_STATUS_ABLED, HotelConstUtil.GENERAL_STATUS_ABLED);
			for (HotelRoom r : rooms) {
				a.put(row(r.getId(), r.getCode(), r.getName()));
			}
		}
		return a;
	}

	// {"rows":[{"id":roomId,"data":["building/floor","room type","room"]}]} of the rooms on enabled floors; guestRoomsOnly drops public rooms.
	@Override
	public JSONObject getHotelRoomForGrid(String building, String floor, boolean guestRoomsOnly) throws JSONException {
		JSONArray rows = new JSONArray();
		for (HotelRoom r : hotelRoomBiz.getRoomByQueryParam(building, floor, null, null)) {
			if (!guestRoomsOnly || !Integer.valueOf(1).equals(r.getHotelRoomType().getId())) {
				HotelFloor f = r.getHotelFloor();
				rows.put(new JSONObject().put("id", r.getId()).put("data",
						row(f.getHotelBuilding().getName() + "/" + f.getName(), r.getHotelRoomType().getName(), r.getName())));
			}
		}
		return new JSONObject().put("rows", rows);
	}

	// Takes from a (lost) card the levels that the person's other active cards do not hold.
	@Override
	public void delGuestLevel(HotelCheckinRegister register) {
		setLevels(register, "");
	}

	/**
	 * Authorises the card for the person: its levels become levelIds + added - deleted, and the person's active card of that
	 * physical number joins the person's card set. Answers the pin, card and the person's resulting access and elevator levels.
	 */
	@Override
	public JSONObject personAuth(PersPerson person, HotelCheckinRegister register, String physCardNo, String accAdd, String accDel,
			String eleAdd, String eleDel, String originAcc, String originEle) {
		String phys = register != null && StringUtils.isNotBlank(register.getPhysCardNo()) ? register.getPhysCardNo() : physCardNo;
		String del = StringUtils.defaultString(accDel) + "," + StringUtils.defaultString(eleDel);
		if (register != null && register.getId() != null) {
			register.setLevelIds(HotelCommonUtil.idsNotIn(register.getLevelIds() + "," + accAdd + "," + eleAdd, del));
			merge(register);
		}
		JSONObject ret = new JSONObject();
		try {
			if (person != null) {
				PersCard c = persCardBiz.findUniqueByProperties(new String[] { "cardNo", "person.pin", "cardState" }, new Object[] { phys, person.getPin(), ACTIVE });
				if (c != null) {
					person.getPersCardSet().add(c);
				}
				ret.put("pin", person.getPin());
			}
			ret.put("cardNo", phys);
			ret.put("accLevelIds", HotelCommonUtil.idsNotIn(originAcc + "," + accAdd, accDel));
			ret.put("eleLevelIds", HotelCommonUtil.idsNotIn(originEle + "," + eleAdd, eleDel));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	// The person's registrations in stays still open (checkoutType on), one per sub-order; the caller passes the guest pin.
	@Override
	public List<HotelCheckinRegister> loadCheckinRoomsByCert(String pin) {
		Map<Integer, HotelCheckinRegister> m = new LinkedHashMap<Integer, HotelCheckinRegister>();
		List<HotelCheckinRegister> l = find(REG + "e.pin = ? and (e.cardState is null or e.cardState <> 6) and e.subOrderId in"
				+ " (select s.id from HotelSubOrder s where s.checkoutType = ?) order by e.id", pin, HotelConstUtil.CHECKOUT_TYPE_ON);
		for (HotelCheckinRegister r : l) {
			m.putIfAbsent(r.getSubOrderId(), r);
		}
		return new ArrayList<HotelCheckinRegister>(m.values());
	}

	/**
	 * Blacklists the logical card on the room's locks (roomId given) or on every room-bound lock, through the gateway queue.
	 * "" when queued to at least one lock, otherwise the reason.
	 */
	@Override
	public String lostCard(String cardNo, String roomId) {
		try {
			String data = "00060A01" + HotelLockUtil.reverseHex(String.format("%08X", Long.parseLong(cardNo.trim())));
			List<HotelLock> locks = StringUtils.isBlank(roomId) ? hotelLockBiz.find("from HotelLock where roomId is not null")
					: hotelLockBiz.find("from HotelLock where roomId = ?", Integer.valueOf(roomId.trim()));
			int n = 0;
			for (HotelLock lock : locks) {
				if (lock.getLockMac() != null && lock.getDeviceMac() != null) {
					HotelLockUtil.getGatewayData(data, lock.getLockMac().trim().toUpperCase(), lock.getDeviceMac().trim().toUpperCase());
					n++;
				}
			}
			return n > 0 ? "" : PageUtil.i18n("${hotel_tips_noLockToOperate}");
		} catch (RuntimeException e) {
			return String.valueOf(e.getMessage());
		}
	}

	// Sets the card's levels to ids, adding and deleting only those the person's other active cards do not hold.
	private void setLevels(HotelCheckinRegister r, String ids) {
		String old = StringUtils.defaultString(r.getLevelIds());
		StringBuilder others = new StringBuilder();
		for (HotelCheckinRegister o : getIssuecardByPin(r.getPin())) {
			if (!o.getId().equals(r.getId())) {
				others.append(o.getLevelIds()).append(",");
			}
		}
		List<HotelLevel> add = levels(ids, old, others), del = levels(old, ids, others);
		List<HotelLevel> origin = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(others.toString()));
		personAuth(persPersonBiz.findUniqueBy("pin", r.getPin()), r, r.getPhysCardNo(), hotelLevelBiz.getAccLevel(add), hotelLevelBiz.getAccLevel(del),
				hotelLevelBiz.getEleLevel(add), hotelLevelBiz.getEleLevel(del), hotelLevelBiz.getAccLevel(origin), hotelLevelBiz.getEleLevel(origin));
		r.setLevelIds(HotelCommonUtil.idsNotIn(ids, ""));
		merge(r);
	}

	// Levels whose ids are in a but neither in b nor in c.
	private List<HotelLevel> levels(String a, String b, CharSequence c) {
		List<Integer> l = new ArrayList<Integer>();
		for (Integer id : HotelCommonUtil.strToList(a)) {
			if (HotelCommonUtil.isLevelNotExist(b, id.toString()) && HotelCommonUtil.isLevelNotExist(c.toString(), id.toString())) {
				l.add(id);
			}
		}
		return hotelLevelBiz.findIn("id", l);
	}

	private HotelCheckinRegister latestByCardNo(String cardNo) {
		List<HotelCheckinRegister> l = StringUtils.isBlank(cardNo) ? null : findBy(new String[] { "cardNo" }, new Object[] { cardNo }, "id", false);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	private PersCard persCard(HotelCheckinRegister r) {
		return persCardBiz.findUniqueByProperties(new String[] { "cardNo", "person.pin" }, new Object[] { r.getPhysCardNo(), r.getPin() });
	}

	private PersCard activeCard(HotelCheckinRegister r) {
		return persCardBiz.findUniqueByProperties(new String[] { "cardNo", "person.pin", "cardState" }, new Object[] { r.getPhysCardNo(), r.getPin(), ACTIVE });
	}

	// The person card of the physical number is deleted, so the card can be issued again.
	private void freeCard(HotelCheckinRegister r) {
		if (r.getPhysCardNo() != null) {
			persCardBiz.delMainCardOrSupplyCard(r.getPhysCardNo(), r.getPin());
		}
	}

	private static void end(HotelCheckinRegister r, Timestamp t) {
		r.setCardState(ENDED);
		r.setEndTime(t);
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	// Appends "and <path> = ?" for a non-blank value.
	private static void and(StringBuilder h, List<Object> p, String path, Object v) {
		if (v != null && StringUtils.isNotBlank(v.toString())) {
			h.append(" and ").append(path).append(" = ?");
			p.add(v instanceof String ? ((String) v).trim() : v);
		}
	}

	private static JSONArray row(Object... v) {
		JSONArray a = new JSONArray();
		for (Object o : v) {
			a.put(o);
		}
		return a;
	}
}
