/*
 * Runs the front-desk flow of one guest's stay: check-in from a walk-in or a booking, extension,
 * room change, billing and checkout, plus guest and card registration and door-level grants. Each
 * step keeps three kinds of records in step: the HotelOrder and its HotelSubOrder (times, counts,
 * costs), the room's HotelRoomStatus rows that conflict checks read, and the HotelCheckinRegister
 * rows of guests and cards. Most steps find the stay by room through openSub, so they act on
 * whatever getValidSubOrderByRoomId returns for that room. Costs are the room type's day or hourly
 * price scaled by the order discount; the hotel's tax and other-charge rates are added at
 * check-in, room change and checkout but not on extension.
 */
package com.zk.hotel.biz.impl;

import static com.zk.hotel.util.HotelCommonUtil.bookRows;
import static com.zk.hotel.util.HotelCommonUtil.toInt;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.hotel.bean.HotelRoomSubOrderBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelRandom;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

// Individual stays: a pers HotelOrder whose open HotelSubOrder holds the room with one stay row (PERS_CHECKIN, PERS_DELAY
// once extended); costs include tax and other charges. A valid card is in card state 1, an ended one in 6.
@Service
@Transactional
public class HotelPersBiz implements IHotelPersBiz {

	/**
	 * A null cardState is treated like an active card by checkout's close, and countGuests counts
	 * it as a guest.
	 */
	private static final short CARD_ACTIVE = 1;
	/**
	 * A lost card's registration is skipped by checkout's close and unbind and is not counted as a
	 * guest, though its pin still goes through the disable check.
	 */
	private static final short CARD_LOST = 3;
	private static final short CARD_ENDED = 6;

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelReserveBiz hotelReserveBiz;
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	@Autowired
	private IHotelLevelBiz hotelLevelBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersCardBiz persCardBiz;

	/** The current and coming reservation rows of the valid bookings of the guests with this mobile. */
	@Override
	public JSONArray loadReserveInfoByGuest(String mobile) throws JSONException {
		// With today=false, rows that start after today are kept, and no room filter applies.
		return reserves(mobile, null, false);
	}

	/** The current and coming reservation rows of the room. */
	@Override
	public JSONArray loadReserveInfoByRoom(String roomId) throws JSONException {
		// An unparsable room id gives an empty array without any query.
		Integer id = toInt(roomId);
		return id == null ? new JSONArray() : reserves(null, id, false);
	}

	/** Called with (mobile, roomId): the guest's reservation rows of the room that can be checked in today. */
	@Override
	public JSONArray loadValidReserveInfoByGuest(String mobile, Integer roomId) throws JSONException {
		// Both filters apply here: the mobile selects the bookings, roomId keeps only that room's
		// rows, and today drops rows that start after today's date.
		return reserves(mobile, roomId, true);
	}

	/** False when the mobile already belongs to another guest than the one holding this certificate. */
	@Override
	public boolean onlyGuestJudge(String mobile, String certTypeCode, String certNo) {
		// A blank mobile can never clash, so it is accepted without any lookup.
		if (StringUtils.isBlank(mobile)) {
			return true;
		}
		// The certificate owner is looked up only when a number is given; otherwise byCert stays
		// null and the second test below is used.
		HotelGuest byCert = StringUtils.isBlank(certNo) ? null : hotelGuestBiz.getGuestByCertTypeAndCertNo(certTypeCode, certNo);
		for (HotelGuest g : hotelGuestBiz.findBy("mobile", mobile)) {
			// With a known owner, any other guest holding the mobile fails the check; for example,
			// a mobile on guests 4 and 7 with guest 4's certificate returns false at 7. Without an
			// owner, a guest fails only if it has a certificate number that differs from the given
			// type and number pair; guests with no number pass.
			if (byCert != null ? !byCert.getId().equals(g.getId())
					: StringUtils.isNotBlank(g.getCertNo()) && !(g.getCertNo().equals(certNo) && StringUtils.equals(g.getCertTypeCode(), certTypeCode))) {
				return false;
			}
		}
		return true;
	}

	/** Walk-in or from booking bookOrderId; returns the sub-order id, "roomConflict" or "guestConflict" (another booking). */
	@Override
	public String savePersCheckin(Short orderDiscount, HotelSubOrder sub, HotelGuest guest, String bookOrderId, String publicRoomId) {
		// This one timestamp serves as the default check-in time and as the creation time.
		Timestamp now = now();
		// The room is reloaded by id; a missing id or an unknown room is reported as a room
		// conflict.
		HotelRoom room = sub.getRoom() == null || sub.getRoom().getId() == null ? null : hotelRoomBiz.get(sub.getRoom().getId());
		if (room == null) {
			return "roomConflict";
		}
		boolean hour = HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM.equals(sub.getCheckinType());
		Timestamp in = sub.getCheckinTime() == null ? now : sub.getCheckinTime();
		Timestamp out = sub.getCheckoutTime();
		int stay;
		// A later explicit checkout fixes the length from the span, counted by getLivedHour or
		// getLivedDay. Otherwise the form's stay, at least 1, sets the checkout through
		// plannedEnd. For example, a day rent from 14:00 on day 1 for 2 days ends on day 3 at the
		// hotel checkout time.
		if (out != null && out.after(in)) {
			stay = hour ? HotelTimeUtil.getLivedHour(in.getTime(), out.getTime()) : HotelTimeUtil.getLivedDay(in.getTime(), out.getTime());
		} else {
			stay = sub.getStayDays() == null || sub.getStayDays() < 1 ? 1 : sub.getStayDays();
			out = plannedEnd(in, stay, hour);
		}
		// The booking counts only if the reservation exists; otherwise book is reset to null, so
		// the conflict check and the status row treat this as a walk-in.
		Integer book = toInt(bookOrderId);
		HotelReservation reserve = book == null ? null : hotelReserveBiz.get(book);
		book = reserve == null ? null : reserve.getId();
		// Passing the booking id keeps that booking's own reservation rows from blocking this
		// check-in.
		String conflict = conflict(room.getId(), in, out, book, null);
		if (conflict != null) {
			return conflict;
		}
		// With no certificate number on the form, the booking's guest is checked in instead.
		if (StringUtils.isBlank(guest.getCertNo()) && reserve != null) {
			guest = reserve.getGuest();
		}
		// The form's gender is read before the merge and reapplied only when non-null, so a null
		// gender keeps the stored value.
		String gender = guest.getGender();
		HotelGuest g = hotelGuestBiz.mergeHotelGuestByCertInfo(guest, null);
		g.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
		if (StringUtils.isBlank(g.getPin())) { // a guest saved earlier without a pin gets one, as a new guest does
			PersPerson p = hotelPersonBiz.getPersonByCertInfo(g.getCertTypeCode(), g.getCertNo());
			// The pin of a pers person with the same certificate is reused; otherwise a random pin
			// with the hotel prefix is made.
			g.setPin(p == null ? HotelConstUtil.HOTEL_PIN_IDENT + HotelRandom.generateString(HotelConstUtil.HOTEL_PIN_LENGTH) : p.getPin());
		}
		if (gender != null) {
			g.setGender(gender);
		}
		hotelGuestBiz.merge(g);

		HotelInfo h = HotelTimeUtil.getHotelInfo();
		// A guest count that is null or under 1 becomes 1, and the same value goes to both the
		// order and the sub-order.
		short guests = sub.getRoomGuestCount() == null || sub.getRoomGuestCount() < 1 ? 1 : sub.getRoomGuestCount();
		HotelOrder order = new HotelOrder();
		order.setGuest(g);
		order.setGuestType(HotelConstUtil.GUEST_TYPE_PERS);
		order.setGuestCount(guests);
		order.setDiscount(orderDiscount);
		order.setCheckinTime(in);
		order.setCheckoutTime(out);
		// A room type without a deposit gives a deposit of 0.
		Double deposit = room.getHotelRoomType().getDeposit();
		order.setDeposit(deposit == null ? 0D : deposit);
		sub.setHotelOrder(order);
		sub.setRoom(room);
		// Any check-in type other than hour rent is stored as day rent, matching how hour was
		// derived.
		sub.setCheckinType(hour ? HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM : HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM);
		sub.setStayDays((short) stay);
		sub.setCheckinTime(in);
		sub.setCheckoutTime(out);
		sub.setRoomGuestCount(guests);
		// The card count starts at 0; countCards sets it later as cards are issued or taken back.
		sub.setRoomCardCount((short) 0);
		sub.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_ON);
		sub.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
		sub.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN);
		sub.setPublicRoom(HotelCommonUtil.doorCodes(publicRoomId));
		sub.setCreator(AuthPermUtil.getUsername());
		sub.setCreateTime(now);
		// The cost includes the hotel's tax and other-charge rates. For example, day price 200, 2
		// days, discount 10, tax 6 and other 4 give 200*2*0.9*1.10 = 396, which also becomes the
		// order's amount payable.
		sub.setGuestRoomCost(cost(room, hour, stay, orderDiscount, h));
		order.setAmountPayable(sub.getGuestRoomCost());
		// The order is saved before the sub-order that points to it, and only then is the
		// sub-order added to the order's in-memory list.
		hotelOrderBiz.save(order);
		hotelSubOrderBiz.save(sub);
		order.getHotelSubOrders().add(sub);

		String roomId = room.getId().toString();
		// The room is occupied from now on, so its dirty and editing rows are removed.
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_DIRTY, roomId);
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_EDITING, roomId);
		if (book != null) {
			// Only this room's rows of the booking are removed; rows for other rooms of the same
			// booking stay.
			for (HotelRoomStatus row : bookRows(book)) {
				if (room.getId().equals(row.getRoom().getId())) {
					hotelRoomStatusBiz.delete(row);
				}
			}
			// bookRows is read again after the deletes. Once the booking has no rows left, its
			// status becomes RESERVE_STATUS_NORMAL.
			if (bookRows(book).isEmpty()) {
				reserve.setStatus(HotelConstUtil.RESERVE_STATUS_NORMAL);
				hotelReserveBiz.merge(reserve);
			}
		}
		// The stay's own row spans [in, out) with book id 0 for a walk-in, and later conflict
		// checks on this room see it.
		hotelRoomStatusBiz.save(new HotelRoomStatus(book == null ? 0 : book, sub.getId(), room, in, out,
				HotelConstUtil.ROOM_STATUS_PERS_CHECKIN, HotelConstUtil.GENERAL_STATUS_ABLED));
		return sub.getId().toString();
	}

	/** The room's open stay for the extension page; {} when there is none. */
	@Override
	public JSONObject getValidSubOrderByRoomId(int roomId) {
		// An empty object, not null, means the room has no open stay.
		JSONObject o = new JSONObject();
		HotelSubOrder sub = hotelSubOrderBiz.getValidSubOrderByRoomId(roomId);
		if (sub != null) {
			try {
				HotelOrder order = sub.getHotelOrder();
				HotelRoomType type = sub.getRoom().getHotelRoomType();
				o.put("id", sub.getId());
				o.put("orderId", order.getId());
				o.put("roomId", sub.getRoom().getId());
				o.put("roomName", sub.getRoom().getName());
				o.put("checkinType", sub.getCheckinType());
				o.put("stayDays", sub.getStayDays());
				o.put("checkinTime", HotelTimeUtil.getLongTimeString(sub.getCheckinTime()));
				o.put("checkoutTime", HotelTimeUtil.getLongTimeString(sub.getCheckoutTime()));
				o.put("guestCount", sub.getRoomGuestCount());
				o.put("cardCount", sub.getRoomCardCount());
				o.put("publicRoom", sub.getPublicRoom() == null ? "" : sub.getPublicRoom());
				o.put("guestName", order.getGuest().getName());
				o.put("guestLastName", order.getGuest().getLastName() == null ? "" : order.getGuest().getLastName());
				// A missing discount is sent as an empty string; the Object cast gives both
				// branches one type, so put(String, Object) is used.
				o.put("discount", order.getDiscount() == null ? "" : (Object) order.getDiscount());
				o.put("deposit", order.getDeposit());
				o.put("amountPayable", order.getAmountPayable());
				o.put("dailyRate", type.getDayPrice());
				o.put("hourRate", type.getParttimePrice());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		return o;
	}

	/** Called with a room id: the registrations of the room's open stay, ended cards left out. */
	@Override
	public List<HotelCheckinRegister> getCheckinGuestsByRoomId(String roomId) {
		// An unparsable id or a room without an open stay yields an empty list, not null.
		HotelSubOrder sub = openSub(roomId);
		return sub == null ? new ArrayList<HotelCheckinRegister>() : hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(sub.getId());
	}

	/** Called with a room id: the valid cards of the room's open stay (those an extension re-issues). */
	@Override
	public List<HotelCheckinRegister> getEnableIssuecardByRoomId(String roomId) {
		// This follows the same empty-list rule as getCheckinGuestsByRoomId.
		HotelSubOrder sub = openSub(roomId);
		return sub == null ? new ArrayList<HotelCheckinRegister>() : hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(sub.getId());
	}

	/** Adds form.stayDays days (hours) to the stay form.id (else of room form.room.id), charged without tax as revertOrder refunds them; returns its id. */
	@Override
	public String savePersExtension(String updateCheckinIds, HotelSubOrder form) {
		// An explicit form id wins; otherwise the room's open stay is used, and with neither the
		// result is an empty string.
		HotelSubOrder sub = form.getId() != null ? hotelSubOrderBiz.get(form.getId())
				: form.getRoom() == null || form.getRoom().getId() == null ? null : hotelSubOrderBiz.getValidSubOrderByRoomId(form.getRoom().getId());
		if (sub == null) {
			return "";
		}
		// Zero, negative or missing extra units change nothing, and the stay id is still returned.
		int add = form.getStayDays() == null ? 0 : form.getStayDays();
		if (add < 1) {
			return sub.getId().toString();
		}
		boolean hour = HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM.equals(sub.getCheckinType());
		// The checkout moves by whole units from the current checkout, not to the hotel checkout
		// time; for example, 12:30 on day 5 plus 2 days is 12:30 on day 7. The long factor makes
		// the multiplication long, so it cannot overflow int.
		Timestamp out = new Timestamp(sub.getCheckoutTime().getTime() + add * (hour ? 3600000L : 86400000L));
		// Only the added span [old checkout, new checkout) is checked, with the stay's own rows
		// skipped. Any conflict, including a reservation, aborts before anything is written.
		if (conflict(sub.getRoom().getId(), sub.getCheckoutTime(), out, null, sub.getId()) != null) {
			throw new ZKBusinessException(PageUtil.i18n("${hotel_reception_roomConflict}"));
		}
		HotelOrder order = sub.getHotelOrder();
		// With null hotel info, cost adds no tax or charges. For example, 2 days at 200 with
		// discount 10 adds 360 to both the sub-order cost and the order amount.
		double extra = cost(sub.getRoom(), hour, add, order.getDiscount(), null);
		// Stay days and the new checkout are stored together, so stayDays stays the total length.
		sub.setStayDays((short) (sub.getStayDays() + add));
		sub.setCheckoutTime(out);
		sub.setGuestRoomCost(nz(sub.getGuestRoomCost()) + extra);
		sub.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_DELAY);
		hotelSubOrderBiz.merge(sub);
		order.setAmountPayable(nz(order.getAmountPayable()) + extra);
		// The order's checkout only ever moves later, never earlier.
		if (order.getCheckoutTime() == null || order.getCheckoutTime().before(out)) {
			order.setCheckoutTime(out);
		}
		hotelOrderBiz.merge(order);
		// Every status row of the stay takes the new end and the delay status, so conflict checks
		// see the room as taken through the extension.
		for (HotelRoomStatus row : hotelRoomStatusBiz.findBy("subOrderId", sub.getId())) {
			row.setEndTime(out);
			row.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_DELAY);
			hotelRoomStatusBiz.merge(row);
		}
		// Only registrations whose ids are listed get the new end time; the others keep their old
		// one.
		List<Integer> ids = HotelCommonUtil.strToList(updateCheckinIds);
		for (HotelCheckinRegister reg : regs(sub.getId())) {
			if (ids.contains(reg.getId())) {
				reg.setEndTime(out);
				hotelCheckinRegisterBiz.merge(reg);
			}
		}
		return sub.getId().toString();
	}

	/** Called with a room id: the room's open stay. */
	@Override
	public HotelSubOrder toPersChgRoom(String roomId) {
		return openSub(roomId);
	}

	/** Moves the open stay of oldRoomId to newRoomId now (a new sub-order of the same order); null on a room conflict. */
	@Override
	public HotelRoomSubOrderBean savePersChgRoom(String changeRoomGuestIds, String newRoomId, String oldRoomId, String newGuestNum, HotelOrder form) {
		Integer nId = toInt(newRoomId);
		HotelSubOrder old = openSub(oldRoomId);
		HotelRoom room = nId == null ? null : hotelRoomBiz.get(nId);
		// Null is also returned when there is no open stay, the new room is unknown, or the move
		// is to the same room.
		if (old == null || room == null || nId.equals(old.getRoom().getId())) {
			return null;
		}
		Timestamp now = now();
		boolean hour = HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM.equals(old.getCheckinType());
		Timestamp out = old.getCheckoutTime();
		// If the planned checkout has passed or is missing, the new stay gets one unit from now.
		if (out == null || !out.after(now)) {
			out = plannedEnd(now, 1, hour);
		}
		// Any conflict, including a reservation, aborts before the old stay is touched.
		if (conflict(nId, now, out, null, null) != null) {
			return null;
		}
		HotelInfo h = HotelTimeUtil.getHotelInfo();
		HotelOrder order = old.getHotelOrder();
		// Days used are counted by calendar date. A move on the check-in day charges 0 days, and a
		// move on day 3 of a stay begun on day 1 charges 2. Hours are counted by getLivedHour.
		int used = hour ? HotelTimeUtil.getLivedHour(old.getCheckinTime().getTime(), now.getTime())
				: (int) ChronoUnit.DAYS.between(old.getCheckinTime().toLocalDateTime().toLocalDate(), now.toLocalDateTime().toLocalDate());
		// The old stay is recosted for the used part only, with tax and charges, then closed now
		// with no cards.
		old.setGuestRoomCost(cost(old.getRoom(), hour, used, order.getDiscount(), h));
		old.setCheckoutTime(now);
		old.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NORMAL_OFF);
		old.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_OUT);
		old.setRoomCardCount((short) 0);
		hotelSubOrderBiz.merge(old);

		// Form values go onto the order only after the old stay is costed, so a new discount
		// affects only the new room's cost below. Null fields leave the order as it is.
		if (form != null) {
			if (form.getDiscount() != null) {
				order.setDiscount(form.getDiscount());
			}
			if (form.getDeposit() != null) {
				order.setDeposit(form.getDeposit());
			}
			if (form.getAmountPayable() != null) {
				order.setAmountPayable(form.getAmountPayable());
			}
		}
		Integer num = toInt(newGuestNum);
		// The new sub-order gets the units from now to the kept checkout.
		int remain = hour ? HotelTimeUtil.getLivedHour(now.getTime(), out.getTime()) : HotelTimeUtil.getLivedDay(now.getTime(), out.getTime());
		HotelSubOrder sub = new HotelSubOrder(order, room, old.getCheckinType(), (short) remain, now, out, (short) 0,
				num == null ? old.getRoomGuestCount() : num.shortValue(), HotelConstUtil.CHECKOUT_TYPE_ON, AuthPermUtil.getUsername(), now);
		sub.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
		// The room status (check-in or delay) and the public rooms carry over from the old
		// sub-order.
		sub.setRoomStatus(old.getRoomStatus());
		sub.setPublicRoom(old.getPublicRoom());
		sub.setGuestRoomCost(cost(room, hour, remain, order.getDiscount(), h));
		hotelSubOrderBiz.save(sub);
		order.getHotelSubOrders().add(sub);
		if (order.getCheckoutTime() == null || order.getCheckoutTime().before(out)) {
			order.setCheckoutTime(out);
		}
		hotelOrderBiz.merge(order);

		// The first status row of the old stay gives the new room's row its book id, status and
		// enabled flag; without one, walk-in check-in defaults are used. The old rows are deleted
		// and the new room's dirty and editing rows are cleared before the new row is saved.
		List<HotelRoomStatus> rows = hotelRoomStatusBiz.findBy("subOrderId", old.getId());
		HotelRoomStatus row = rows.isEmpty() ? null : rows.get(0);
		HotelRoomStatus moved = new HotelRoomStatus(row == null ? 0 : row.getBookId(), sub.getId(), room, now, out,
				row == null ? HotelConstUtil.ROOM_STATUS_PERS_CHECKIN : row.getRoomStatus(), row == null ? HotelConstUtil.GENERAL_STATUS_ABLED : row.getStatus());
		hotelRoomStatusBiz.delete(rows);
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_DIRTY, nId.toString());
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_EDITING, nId.toString());
		hotelRoomStatusBiz.save(moved);

		// Listed guests are collected for re-issue in the new room. Every active card of the old
		// stay is ended and unbound, whether or not its guest moves.
		List<Integer> ids = HotelCommonUtil.strToList(changeRoomGuestIds);
		List<Integer> moving = new ArrayList<Integer>();
		for (HotelCheckinRegister reg : regs(old.getId())) {
			if (ids.contains(reg.getId())) {
				moving.add(reg.getId());
			}
			if (active(reg)) {
				endCard(reg, now);
			}
		}
		HotelRoomSubOrderBean bean = new HotelRoomSubOrderBean();
		bean.setHotelSubOrderId(sub.getId().toString());
		bean.setUpdateCheckinIds(StringUtils.join(moving, ","));
		// The old sub-order id is returned only when some guest moves.
		bean.setHotelOldSubOrderId(moving.isEmpty() ? "" : old.getId().toString());
		return bean;
	}

	// Day rent: days lived; past the planned checkout the day begun after the checkout time is free up to firstDelayTime,
	// by the hour (overTimeFee) up to secondDelayTime, else whole. Hour rent: booked hours from the order's check-in,
	// more hours at the hourly price. totalAmount = discounted room charge + tax + other charges, without overtime.
	@Override
	public JSONObject getAmountPayable(HotelSubOrder sub, HotelInfo hotel) {
		HotelInfo h = hotel != null ? hotel : HotelTimeUtil.getHotelInfo();
		HotelOrder order = sub.getHotelOrder();
		HotelRoomType type = sub.getRoom().getHotelRoomType();
		boolean team = HotelConstUtil.GUEST_TYPE_TEAM.equals(order.getGuestType());
		// A stay that is still open (checkout type ON) or has no checkout is billed up to now; a
		// closed stay is billed up to its recorded checkout.
		long end = HotelConstUtil.CHECKOUT_TYPE_ON.equals(sub.getCheckoutType()) || sub.getCheckoutTime() == null ? System.currentTimeMillis()
				: sub.getCheckoutTime().getTime();
		// With no planned checkout, planned equals end, so no overtime can arise.
		long planned = sub.getCheckoutTime() == null ? end : sub.getCheckoutTime().getTime();
		int lived, hours = 0;
		double price, fee;
		if (HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM.equals(sub.getCheckinType())) {
			price = nz(type.getParttimePrice());
			fee = price;
			// Hours run from the order's check-in when it is set, else from the sub-order's
			// check-in.
			long start = (order.getCheckinTime() == null ? sub.getCheckinTime() : order.getCheckinTime()).getTime();
			lived = HotelTimeUtil.getLivedHour(start, end);
			int booked = HotelTimeUtil.getLivedHour(start, planned);
			// Both counts are raised to the hotel's minimum. Only hours past the booked ones count
			// as overtime, charged at the hourly price, and the booked hours are what is billed.
			// For example, with minimum 3, booked 4 and lived 6, haveLived is 4 and hours is 2.
			if (h != null && h.getHourRoomMinTime() != null) {
				lived = Math.max(lived, h.getHourRoomMinTime());
				booked = Math.max(booked, h.getHourRoomMinTime());
			}
			hours = Math.max(lived - booked, 0);
			lived = booked;
		} else {
			price = nz(type.getDayPrice());
			fee = nz(type.getOverTimeFee());
			lived = HotelTimeUtil.getLivedDay(sub.getCheckinTime().getTime(), end);
			LocalDateTime e = new Timestamp(end).toLocalDateTime();
			LocalTime co = HotelTimeUtil.getCheckoutTime(h);
			// The checkout-time test is made at minute precision, so 12:00:45 is not after 12:00.
			// Dropping the begun day never takes the count below 1. For example, with checkout
			// 12:00, first delay 13:00 and second delay 18:00, leaving at 12:40 drops a day.
			// Leaving at 15:30 drops a day and bills getLivedHour from 12:00 to 15:30 at
			// overTimeFee.
			if (end > planned && e.toLocalTime().truncatedTo(ChronoUnit.MINUTES).isAfter(co)) {
				Time first = h == null ? null : h.getFirstDelayTime(), second = h == null ? null : h.getSecondDelayTime();
				if (first != null && !e.toLocalTime().isAfter(first.toLocalTime())) {
					lived = Math.max(lived - 1, 1);
				} else if (second != null && !e.toLocalTime().isAfter(second.toLocalTime())) {
					lived = Math.max(lived - 1, 1);
					hours = HotelTimeUtil.getLivedHour(Timestamp.valueOf(e.toLocalDate().atTime(co)).getTime(), end);
				}
			}
		}
		// Tax and other charges are computed from the discounted base only.
		double base = lived * price * rate(order.getDiscount());
		double tax = base * pct(h == null ? null : h.getTaxRate()), charges = base * pct(h == null ? null : h.getOtherChargesRate());
		// Locale.ROOT forces a dot as the decimal separator so Double.parseDouble can read the
		// formatted text; the pattern keeps one decimal place.
		DecimalFormat df = new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
		// Tax and charges are rounded to one decimal before being added, but the base is not. For
		// example, base 360 with tax 6% = 21.6 and charges 4% = 14.4 gives a total of 396.0.
		double total = base + Double.parseDouble(df.format(tax)) + Double.parseDouble(df.format(charges));
		boolean overTime = hours > 0;
		JSONObject data = new JSONObject();
		try {
			data.put("haveLived", lived);
			data.put("unitPrice", df.format(price));
			data.put("totalAmount", df.format(total));
			data.put("taxRateCost", df.format(tax));
			data.put("chargesRateCost", df.format(charges));
			data.put("overTime", overTime);
			data.put("hours", hours);
			data.put("overTimeFee", df.format(fee));
			data.put("overTimeCost", df.format(hours * fee));
			// The status shows delay when any overtime hour was found, and is split by team or
			// individual order.
			data.put("roomStatus", overTime ? (team ? HotelConstUtil.ROOM_STATUS_TEAM_DELAY : HotelConstUtil.ROOM_STATUS_PERS_DELAY)
					: (team ? HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN : HotelConstUtil.ROOM_STATUS_PERS_CHECKIN));
		} catch (JSONException ex) {
			throw new ZKBusinessException(ex);
		}
		return data;
	}

	/** Called with a room id: closes its open stay now, ends its cards; the room turns dirty. */
	@Override
	public String savePersCheckout(String roomId, HotelInfo hotel) {
		HotelSubOrder sub = openSub(roomId);
		if (sub == null) {
			return "";
		}
		Timestamp now = now();
		// The stored cost is the formatted total plus the overtime cost, so it carries the
		// one-decimal rounding; for example, 396.0 + 60.0 = 456.0.
		JSONObject bill = getAmountPayable(sub, hotel);
		try {
			sub.setGuestRoomCost(Double.valueOf(bill.getString("totalAmount")) + Double.valueOf(bill.getString("overTimeCost")));
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		Set<String> pins = new HashSet<String>();
		for (HotelCheckinRegister reg : regs(sub.getId())) {
			// Lost cards are left untouched. Active cards and registrations with a null card state
			// are closed now, and every non-lost registration, ended ones included, has its
			// physical card unbound.
			if (reg.getCardState() == null || reg.getCardState() != CARD_LOST) {
				if (reg.getCardState() == null || reg.getCardState() == CARD_ACTIVE) {
					close(reg, now);
				}
				unbind(reg);
			}
			// Every pin, including those of lost cards, is checked below for disabling.
			pins.add(reg.getPin());
		}
		sub.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NORMAL_OFF);
		sub.setCheckoutTime(now);
		sub.setRoomCardCount((short) 0);
		sub.setRoomStatus(HotelConstUtil.ROOM_STATUS_DIRTY);
		hotelSubOrderBiz.merge(sub);
		// The stay's status rows are deleted, and any older dirty rows of the room are removed
		// before one dirty row is saved from now until the cleaning end time.
		hotelRoomStatusBiz.delete(hotelRoomStatusBiz.findBy("subOrderId", sub.getId()));
		String rId = sub.getRoom().getId().toString();
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_DIRTY, rId);
		hotelRoomStatusBiz.save(new HotelRoomStatus(0, 0, sub.getRoom(), now, HotelTimeUtil.getCleanEndTime(), HotelConstUtil.ROOM_STATUS_DIRTY, null));

		HotelOrder order = sub.getHotelOrder();
		// When getSubOrderByOrderId returns no sub-orders for the order, the order gets its
		// checkout time and the main guest's pin joins the disable check.
		if (hotelSubOrderBiz.getSubOrderByOrderId(order.getId()).isEmpty()) {
			order.setCheckoutTime(now);
			hotelOrderBiz.merge(order);
			pins.add(order.getGuest().getPin());
		}
		for (String pin : pins) {
			HotelGuest g = pin == null ? null : hotelGuestBiz.findUniqueBy("pin", pin);
			// A guest is disabled only when no registration anywhere still holds an active card
			// for that pin.
			if (g != null && hotelCheckinRegisterBiz.findBy(new String[] { "pin", "cardState" }, new Object[] { pin, CARD_ACTIVE }).isEmpty()) {
				g.setStatus(HotelConstUtil.GUEST_STATUS_DISABLE);
				hotelGuestBiz.merge(g);
			}
		}
		return sub.getId().toString();
	}

	/** The card read at checkout is taken back: its valid registration ends. False when the card is not valid. */
	@Override
	public boolean cancelCardByCheckout(String cardNo) {
		// Only a card that getEnableCardByCardNo finds can be taken back; a blank number skips the
		// lookup.
		HotelCheckinRegister reg = StringUtils.isBlank(cardNo) ? null : hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
		if (reg == null) {
			return false;
		}
		endCard(reg, now());
		HotelSubOrder sub = reg.getSubOrderId() == null ? null : hotelSubOrderBiz.get(reg.getSubOrderId());
		if (sub != null) {
			// The stay's card count is recomputed after the card ends.
			countCards(sub);
		}
		return true;
	}

	/** Registers a guest of the stay without a card; returns the registration id, null for an unknown sub-order. */
	@Override
	public Integer saveCheckinRegister(String guestName, String guestLastName, String certTypeCode, String certNo, String subOrderId) {
		// An unparsable or unknown sub-order id returns null before any guest is saved.
		Integer id = toInt(subOrderId);
		HotelSubOrder sub = id == null ? null : hotelSubOrderBiz.get(id);
		if (sub == null) {
			return null;
		}
		HotelGuest g = hotelGuestBiz.mergeHotelGuestByRegister(guestName, guestLastName, certTypeCode, certNo);
		g.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
		hotelGuestBiz.merge(g);
		HotelCheckinRegister reg = new HotelCheckinRegister();
		reg.setRegisterType(HotelConstUtil.CHECKIN_TYPE_REGISTER);
		reg.setSubOrderId(sub.getId());
		reg.setPin(g.getPin());
		reg.setName(guestName);
		reg.setLastName(guestLastName);
		reg.setCertTypeCode(certTypeCode);
		reg.setCertNo(certNo);
		reg.setRoomName(sub.getRoom().getName());
		reg.setIssueTime(now());
		// The registration ends with the stay's current checkout; savePersExtension moves it only
		// if its id is listed.
		reg.setEndTime(sub.getCheckoutTime());
		reg.setCreator(AuthPermUtil.getUsername());
		hotelCheckinRegisterBiz.save(reg);
		// This may raise the stay's and the order's guest counts to the number of registered pins.
		countGuests(sub);
		return reg.getId();
	}

	/** After issuersCard gave the guest (by certificate) a card for subOrderId; returns the guest pin. */
	@Override
	public String saveIssueCard(String optionType, String certTypeCode, String certNo, String oldSubOrderId, String subOrderId) {
		// The pin comes from the hotel guest, who is enabled here, or else from the pers person.
		// With neither, nothing changes and null is returned.
		HotelGuest g = hotelGuestBiz.getGuestByCertTypeAndCertNo(certTypeCode, certNo);
		String pin = null;
		if (g != null) {
			pin = g.getPin();
			g.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
			hotelGuestBiz.merge(g);
		} else {
			PersPerson p = hotelPersonBiz.getPersonByCertInfo(certTypeCode, certNo);
			pin = p == null ? null : p.getPin();
		}
		Integer id = toInt(subOrderId);
		HotelSubOrder sub = id == null ? null : hotelSubOrderBiz.get(id);
		if (sub != null && pin != null) {
			// Outside an extension, registrations of this pin in the stay that have the register
			// type are deleted; an extension keeps them.
			if (!"extension".equalsIgnoreCase(optionType)) {
				for (HotelCheckinRegister reg : regs(sub.getId())) {
					if (HotelConstUtil.CHECKIN_TYPE_REGISTER.equals(reg.getRegisterType()) && pin.equals(reg.getPin())) {
						hotelCheckinRegisterBiz.delete(reg);
					}
				}
			}
			// Both counts are recomputed from the registrations after the deletes.
			countCards(sub);
			countGuests(sub);
		}
		return pin;
	}

	/** Adds to the card the levels of levelIds the guest's other valid cards do not hold; false for an unknown card or person. */
	@Override
	public boolean structureAuth(String logicCardNo, String physCardNo, String pin, String levelIds) {
		// The card must be a valid registration found by its logical number, and the person must
		// exist by pin.
		HotelCheckinRegister card = StringUtils.isBlank(logicCardNo) ? null : hotelCheckinRegisterBiz.getEnableCardByCardNo(logicCardNo);
		PersPerson person = StringUtils.isBlank(pin) ? null : persPersonBiz.findUniqueBy("pin", pin);
		if (card == null || person == null) {
			return false;
		}
		// The requested levels are stored on the card whether or not any of them is granted.
		card.setLevelIds(levelIds);
		hotelCheckinRegisterBiz.merge(card);
		List<HotelLevel> levels = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(levelIds));
		StringBuilder held = new StringBuilder();
		// Level ids of the guest's other active cards are joined with a trailing comma; for
		// example, cards with "1,2" and "5" give "1,2,5,".
		for (HotelCheckinRegister reg : hotelCheckinRegisterBiz.getIssuecardByPin(pin)) {
			if (!reg.getId().equals(card.getId()) && active(reg) && StringUtils.isNotBlank(reg.getLevelIds())) {
				held.append(reg.getLevelIds()).append(",");
			}
		}
		List<HotelLevel> heldLevels = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(held.toString()));
		// The requested ids are split into access and elevator lists by getAccLevel and
		// getEleLevel, then filtered with idsNotIn against the held ids.
		String accAdd = HotelCommonUtil.idsNotIn(hotelLevelBiz.getAccLevel(levels), held.toString());
		String eleAdd = HotelCommonUtil.idsNotIn(hotelLevelBiz.getEleLevel(levels), held.toString());
		// personAuth runs only when some access or elevator level remains to add, with the held
		// access and elevator lists passed last; true is returned either way.
		if (accAdd.length() > 0 || eleAdd.length() > 0) {
			person.setPersCardSet(new HashSet<>());
			hotelCheckinRegisterBiz.personAuth(person, card, physCardNo, accAdd, "", eleAdd, "", hotelLevelBiz.getAccLevel(heldLevels),
					hotelLevelBiz.getEleLevel(heldLevels));
		}
		return true;
	}

	/** True when the guest with this certificate is already registered in the stay subOrderId (ended cards aside). */
	@Override
	public boolean isCertInfoRepeatInOneRoom(String subOrderId, String certTypeCode, String certNo) {
		// Pins are compared ignoring case, over the registrations that getCheckinGuestBySubOrderId
		// returns.
		HotelGuest g = hotelGuestBiz.getGuestByCertTypeAndCertNo(certTypeCode, certNo);
		Integer id = toInt(subOrderId);
		if (g == null || id == null) {
			return false;
		}
		for (HotelCheckinRegister reg : hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(id)) {
			if (g.getPin().equalsIgnoreCase(reg.getPin())) {
				return true;
			}
		}
		return false;
	}

	// Reservation rows of valid bookings, of the mobile's guests (or of the room when mobile is null), limited to the
	// room, not yet over, and when today only those begun by today; sorted by start, as JSON.
	private JSONArray reserves(String mobile, Integer roomId, boolean today) throws JSONException {
		JSONArray arr = new JSONArray();
		List<HotelRoomStatus> rows = new ArrayList<HotelRoomStatus>();
		// A non-null mobile selects the guest branch, and a blank one returns an empty array;
		// otherwise the room's reservation rows are used.
		if (mobile != null) {
			if (StringUtils.isBlank(mobile)) {
				return arr;
			}
			for (HotelReservation r : hotelReserveBiz.findBy(new String[] { "guest.mobile", "status" }, new Object[] { mobile, HotelConstUtil.RESERVE_STATUS_VALID })) {
				rows.addAll(bookRows(r.getId()));
			}
		} else {
			rows.addAll(hotelRoomStatusBiz.getRoomStatusForReserve(roomId));
		}
		Timestamp now = now();
		// Rows are sorted by start time, with rows that have no start first, before filtering.
		rows.sort(Comparator.comparing(HotelRoomStatus::getStartTime, Comparator.nullsFirst(Comparator.naturalOrder())));
		for (HotelRoomStatus row : rows) {
			HotelReservation r = row.getBookId() == null ? null : hotelReserveBiz.get(row.getBookId());
			// A row is dropped when its booking is missing or not valid, when it is for another
			// room and roomId is given, or when its end is at or before now. With today set, a row
			// is also dropped if it starts after today's date in the JVM's default zone.
			if (r == null || !HotelConstUtil.RESERVE_STATUS_VALID.equals(r.getStatus()) || roomId != null && !roomId.equals(row.getRoom().getId())
					|| row.getEndTime() != null && !row.getEndTime().after(now)
					|| today && row.getStartTime() != null && row.getStartTime().toLocalDateTime().toLocalDate().isAfter(LocalDate.now())) {
				continue;
			}
			HotelGuest g = r.getGuest();
			JSONObject o = new JSONObject();
			o.put("bookId", r.getId());
			o.put("roomId", row.getRoom().getId());
			o.put("roomName", row.getRoom().getName());
			o.put("startTime", HotelTimeUtil.getLongTimeString(row.getStartTime()));
			o.put("endTime", HotelTimeUtil.getLongTimeString(row.getEndTime()));
			o.put("reservationType", r.getReservationType());
			// Missing text fields are sent as empty strings.
			o.put("contactName", r.getContactName() == null ? "" : r.getContactName());
			o.put("company", r.getCompany() == null ? "" : r.getCompany());
			o.put("way", r.getWay() == null ? "" : r.getWay());
			o.put("guestName", g.getName());
			o.put("guestLastName", g.getLastName() == null ? "" : g.getLastName());
			o.put("gender", g.getGender() == null ? "" : g.getGender());
			o.put("certTypeCode", g.getCertTypeCode() == null ? "" : g.getCertTypeCode());
			o.put("certNo", g.getCertNo() == null ? "" : g.getCertNo());
			o.put("mobile", g.getMobile() == null ? "" : g.getMobile());
			arr.put(o);
		}
		return arr;
	}

	// "roomConflict" when the room's open stay (unless skip), a stay, maintenance or disabled row overlaps [start, end),
	// "guestConflict" when only a reservation of another booking does, else null; rows of the sub-order skip are ignored.
	private String conflict(Integer roomId, Timestamp start, Timestamp end, Integer bookId, Integer skip) {
		HotelRoomStatus row = HotelCommonUtil.roomConflict(roomId, start, end, bookId, skip);
		return row == null ? null : HotelConstUtil.ROOM_STATUS_RESERVE.equals(row.getRoomStatus()) ? "guestConflict" : "roomConflict";
	}

	/**
	 * Returns all registrations of the sub-order, whatever their type or card state.
	 */
	private List<HotelCheckinRegister> regs(Integer subOrderId) {
		return hotelCheckinRegisterBiz.findBy("subOrderId", subOrderId);
	}

	/**
	 * Null for an unparsable room id or for a room with no open stay.
	 */
	private HotelSubOrder openSub(String roomId) {
		Integer id = toInt(roomId);
		return id == null ? null : hotelSubOrderBiz.getValidSubOrderByRoomId(id);
	}

	/**
	 * Only a card registration in state 1 counts; a null state or a registration of another type
	 * does not.
	 */
	private static boolean active(HotelCheckinRegister reg) {
		return HotelConstUtil.CHECKIN_TYPE_CARD.equals(reg.getRegisterType()) && reg.getCardState() != null && reg.getCardState() == CARD_ACTIVE;
	}

	// A valid card ends now (a plain registration just ends).
	private void close(HotelCheckinRegister reg, Timestamp now) {
		// A registration with a null card state only gets the end time; any other card becomes
		// ended, whatever its prior state.
		if (reg.getCardState() != null) {
			reg.setCardState(CARD_ENDED);
		}
		reg.setEndTime(now);
		hotelCheckinRegisterBiz.merge(reg);
	}

	// The physical card no longer belongs to the guest.
	private void unbind(HotelCheckinRegister reg) {
		// This needs both a physical card number and a pin; otherwise nothing is done.
		if (StringUtils.isNotBlank(reg.getPhysCardNo()) && reg.getPin() != null) {
			persCardBiz.delMainCardOrSupplyCard(reg.getPhysCardNo(), reg.getPin());
		}
	}

	private void endCard(HotelCheckinRegister reg, Timestamp now) {
		close(reg, now);
		unbind(reg);
	}

	/**
	 * Counts the active card registrations and writes the count every time, even when it is
	 * unchanged.
	 */
	private void countCards(HotelSubOrder sub) {
		int n = 0;
		for (HotelCheckinRegister reg : regs(sub.getId())) {
			n += active(reg) ? 1 : 0;
		}
		sub.setRoomCardCount((short) n);
		hotelSubOrderBiz.merge(sub);
	}

	// The stay counts at least its registered guests.
	private void countGuests(HotelSubOrder sub) {
		Set<String> pins = new HashSet<String>();
		for (HotelCheckinRegister reg : regs(sub.getId())) {
			// Counts the distinct pins of registrations that are not ended or lost; a null card
			// state counts. For example, a stay set at 2 with three such pins becomes 3, while a
			// stay at 4 with three stays at 4.
			if (reg.getCardState() == null || reg.getCardState() != CARD_ENDED && reg.getCardState() != CARD_LOST) {
				pins.add(reg.getPin());
			}
		}
		if (sub.getRoomGuestCount() == null || pins.size() > sub.getRoomGuestCount()) {
			sub.setRoomGuestCount((short) pins.size());
			hotelSubOrderBiz.merge(sub);
			HotelOrder order = sub.getHotelOrder();
			if (order.getGuestCount() == null || order.getGuestCount() < pins.size()) {
				order.setGuestCount((short) pins.size());
				hotelOrderBiz.merge(order);
			}
		}
	}

	// Room charge of n days (hours) with discount, tax and other charges.
	private static double cost(HotelRoom room, boolean hour, int n, Short discount, HotelInfo h) {
		HotelRoomType type = room.getHotelRoomType();
		double price = nz(hour ? type.getParttimePrice() : type.getDayPrice());
		// For example, price 200, 3 units, discount 10, tax 6 and other 4 give 200*3*0.9*1.10 =
		// 594. With a null h, the result is price times units times the discount rate only.
		return price * n * rate(discount) * (1 + pct(h == null ? null : h.getTaxRate()) + pct(h == null ? null : h.getOtherChargesRate()));
	}

	// A day-rent stay ends on the n-th day at the hotel checkout time, an hour-rent stay n hours later.
	private Timestamp plannedEnd(Timestamp in, int n, boolean hour) {
		// For example, a day rent from 22:00 on day 1 with n 1 ends on day 2 at the checkout time,
		// and an hour rent with n 3 ends three hours after check-in.
		return hour ? new Timestamp(in.getTime() + n * 3600000L) : Timestamp.valueOf(in.toLocalDateTime().toLocalDate().plusDays(n).atTime(HotelTimeUtil.getCheckoutTime(HotelTimeUtil.getHotelInfo())));
	}

	private static double rate(Short discount) {
		// The discount is a percentage off: 10 gives 0.9, null and 0 give 1, and 100 gives 0.
		return discount == null || discount == 0 ? 1 : (100 - discount) / 100.0;
	}

	private static double pct(Short p) {
		// Turns a percentage into a fraction: 6 gives 0.06, and null gives 0.
		return p == null ? 0 : p / 100.0;
	}

	private static double nz(Double d) {
		return d == null ? 0 : d;
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}
}
