/*
 * Backs the team check-in screen: it reads the booking that holds a room, checks selected rooms
 * for time, reservation and capacity conflicts, and saves a team stay. Every room check goes
 * through HotelCommonUtil.roomConflict over a window from now (or the check-in time) to a
 * checkout, with the booking id passed along. saveTeamCheckinInfo repeats those checks over the
 * requested stay, resolves the tour group and the leader guest, then writes the order, one
 * sub-order per room and one status row per room. It also removes the room's dirty and editing
 * rows and the booking rows it replaces. The read methods answer with JSON, comma id lists or
 * message strings, where "" means no problem.
 */
package com.zk.hotel.biz.impl;

import static com.zk.hotel.util.HotelCommonUtil.bookRows;
import static com.zk.hotel.util.HotelCommonUtil.toInt;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamCheckinBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Team check-in: one HotelOrder (guestType team, guest = leader, leader.teamId = the HotelTourGroup) and per room one
 * day-rent HotelSubOrder plus one ROOM_STATUS_TEAM_CHECKIN status row (subOrderId set, bookId = booking or 0).
 */
@Service
@Transactional
public class HotelTeamCheckinBiz implements IHotelTeamCheckinBiz {

	/**
	 * These are the services this class calls; Spring injects them, so the class works only as a
	 * managed bean and not when built with new.
	 */
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelTourGroupBiz hotelTourGroupBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelReserveBiz hotelReserveBiz;
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;

	/** The booking that holds the room (its first reservation row): guest, team and all its reserved rooms. */
	@Override
	public JSONObject getBookInfo(String roomId) throws JSONException {
		JSONObject info = new JSONObject();
		// When toInt gives null, the caller gets an empty object without even roomId.
		Integer rId = toInt(roomId);
		if (rId == null) {
			return info;
		}
		info.put("roomId", rId);
		// Rows come earliest first, so the first is the reservation in effect now or the next one
		// due; only its bookId is used.
		List<HotelRoomStatus> reserveRows = hotelRoomStatusBiz.getRoomStatusForReserve(rId);
		// With no reservation rows, or a bookId that matches no booking, the result holds only
		// roomId.
		HotelReservation reserve = reserveRows == null || reserveRows.isEmpty() ? null : hotelReserveBiz.get(reserveRows.get(0).getBookId());
		if (reserve != null) {
			HotelGuest guest = reserve.getGuest();
			info.put("reserveId", reserve.getId());
			info.put("guestName", guest.getName());
			info.put("guestLastName", guest.getLastName());
			info.put("certTypeCode", guest.getCertTypeCode());
			info.put("certNo", guest.getCertNo());
			info.put("mobile", guest.getMobile());
			info.put("company", reserve.getCompany());
			// A booking without a tour group sends an empty team name rather than leaving out the
			// key.
			info.put("teamName", reserve.getTourGroup() == null ? "" : reserve.getTourGroup().getTeamName());
			JSONArray rooms = new JSONArray();
			StringBuilder ids = new StringBuilder();
			// The loop covers every room the booking still reserves, not just the requested one,
			// so the result describes the whole booking.
			for (HotelRoomStatus row : bookRows(reserve.getId())) {
				JSONObject room = new JSONObject();
				room.put("id", row.getRoom().getId());
				room.put("name", row.getRoom().getName());
				room.put("startTime", HotelTimeUtil.getLongTimeString(row.getStartTime()));
				room.put("endTime", HotelTimeUtil.getLongTimeString(row.getEndTime()));
				rooms.put(room);
				// roomIds repeats the same rooms as a comma string; for example, rooms 12 and 15
				// give "12,15".
				ids.append(ids.length() > 0 ? "," : "").append(row.getRoom().getId());
			}
			info.put("rooms", rooms);
			info.put("roomIds", ids.toString());
		}
		return info;
	}

	/**
	 * objId: the selected room ids; bookId: the booking checked in (may be empty); opType is echoed back.
	 * [0] {opType, bookRoomIds (rooms of the booking), conflictRoomIds (not free, or reserved by another booking),
	 * extraRoomIds (selected rooms outside the booking)}, [1] "" or the message.
	 */
	@Override
	public JSONArray roomConflictJudge(String opType, String objId, String bookId) throws JSONException {
		Integer book = toInt(bookId);
		// Without a booking id there are no booked rows, bookRooms stays empty and no room can
		// count as extra.
		List<HotelRoomStatus> booked = book == null ? new ArrayList<HotelRoomStatus>() : bookRows(book);
		Timestamp start = now();
		// The window starts and ends now, then stretches to the latest end among the booking's
		// rows; for example, rows ending at noon tomorrow and at noon the day after make end the
		// latter. Rows with a null end do not move it.
		Timestamp end = start;
		List<Integer> bookRooms = new ArrayList<Integer>();
		for (HotelRoomStatus row : booked) {
			bookRooms.add(row.getRoom().getId());
			if (row.getEndTime() != null && row.getEndTime().after(end)) {
				end = row.getEndTime();
			}
		}
		List<HotelRoom> conflicts = new ArrayList<HotelRoom>();
		List<HotelRoom> extras = new ArrayList<HotelRoom>();
		for (Integer roomId : HotelCommonUtil.strToList(objId)) {
			HotelRoom room = hotelRoomBiz.get(roomId);
			// Ids with no room are dropped silently and appear in neither list.
			if (room == null) {
				continue;
			}
			// A conflicting room is reported only as a conflict, never also as an extra.
			if (HotelCommonUtil.roomConflict(roomId, start, end, book, null) != null) {
				conflicts.add(room);
			} else if (book != null && !bookRooms.contains(roomId)) {
				extras.add(room);
			}
		}
		JSONObject data = new JSONObject();
		data.put("opType", opType);
		data.put("bookRoomIds", StringUtils.join(bookRooms, ","));
		data.put("conflictRoomIds", ids(conflicts));
		data.put("extraRoomIds", ids(extras));
		String msg = "";
		// Conflicts outrank extras: when both exist the message names only the conflicting rooms,
		// though data still carries both id lists.
		if (!conflicts.isEmpty()) {
			msg = PageUtil.i18n("${hotel_reception_roomConflict}") + " " + names(conflicts);
		} else if (!extras.isEmpty()) {
			msg = String.format(PageUtil.i18n("${hotel_team_roomNotBooked}"), names(extras));
		}
		JSONArray ret = new JSONArray();
		ret.put(data);
		ret.put(msg);
		return ret;
	}

	/** The guest's valid booking. */
	@Override
	public HotelReservation getReserveByMobile(String mobile) {
		// A blank mobile returns null without a query.
		if (StringUtils.isBlank(mobile)) {
			return null;
		}
		return hotelReserveBiz.getReserveByMobile(mobile, HotelConstUtil.RESERVE_STATUS_VALID);
	}

	/** "" when the rooms hold the guests (room type maxGuestCount, else bedCount), otherwise the message. */
	@Override
	public String checkGuestAndRoomConflict(String guestCount, String roomIds) {
		Integer count = toInt(guestCount);
		// Each room adds its bed count to beds, and its type's maximum, or else its bed count, to
		// maxGuests. For example, a type with 2 beds and no maximum plus a type with 2 beds and
		// maximum 3 give maxGuests 5 and beds 4, so 6 guests produce the message with 6, 5 and 4.
		int maxGuests = 0, beds = 0;
		for (Integer roomId : HotelCommonUtil.strToList(roomIds)) {
			HotelRoom room = hotelRoomBiz.get(roomId);
			if (room != null) {
				HotelRoomType type = room.getHotelRoomType();
				int bed = type.getBedCount() == null ? 0 : type.getBedCount();
				beds += bed;
				maxGuests += type.getMaxGuestCount() == null ? bed : type.getMaxGuestCount();
			}
		}
		// A count that toInt turns into null always passes, as does a count equal to the capacity.
		if (count != null && count > maxGuests) {
			return String.format(PageUtil.i18n("${hotel_team_guestOverCapacity}"), count, maxGuests, beds);
		}
		return "";
	}

	/** "" unless the guest with this certificate already leads a team that is checked in. */
	@Override
	public String checkTeamCheckin(String certType, String certNum) {
		HotelOrder order = openTeamOrderOf(certType, certNum);
		if (order == null) {
			return "";
		}
		// The message names the team, or the leader when the guest has no team id or no team is
		// found for it.
		HotelTourGroup team = order.getGuest().getTeamId() == null ? null : hotelTourGroupBiz.get(order.getGuest().getTeamId());
		return String.format(PageUtil.i18n("${hotel_team_leaderCheckedIn}"), team == null ? order.getGuest().getName() : team.getTeamName());
	}

	/** "" when every room is free from now until checkoutTime (rows of booking bookId do not count), otherwise the message. */
	@Override
	public String roomTimeConflict(String roomIds, String bookId, String checkoutTime) {
		Timestamp start = now();
		Timestamp end = parseTime(checkoutTime);
		// A missing, unparsable or past checkout collapses the window to the instant now, so only
		// rows in effect now can conflict.
		if (end == null || !end.after(start)) {
			end = start;
		}
		Integer book = toInt(bookId);
		List<HotelRoom> blockedRooms = new ArrayList<HotelRoom>(), reserved = new ArrayList<HotelRoom>();
		for (Integer roomId : HotelCommonUtil.strToList(roomIds)) {
			// Each room is checked on its own and sorted by the status of the row found:
			// reservation rows go to reserved, and any other status goes to blockedRooms.
			HotelRoomStatus row = HotelCommonUtil.roomConflict(roomId, start, end, book, null);
			if (row != null) {
				(HotelConstUtil.ROOM_STATUS_RESERVE.equals(row.getRoomStatus()) ? reserved : blockedRooms).add(row.getRoom());
			}
		}
		// Occupation outranks reservation, so the reservation message appears only when no room is
		// blocked.
		if (!blockedRooms.isEmpty()) {
			return PageUtil.i18n("${hotel_reception_roomConflict}") + " " + names(blockedRooms);
		}
		if (!reserved.isEmpty()) {
			return PageUtil.i18n("${hotel_reserve_reserveConflict}") + " " + names(reserved);
		}
		return "";
	}

	/**
	 * Checks in the rooms selRoomIds for one tour group. Returns the new order id, or "roomConflict" (a room is occupied,
	 * under maintenance or disabled in the stay), "guestConflict" (a room is reserved by another booking) or
	 * "teamConflict" (no rooms, no leader certificate, or the leader already leads a checked-in team).
	 */
	@Override
	public String saveTeamCheckinInfo(String selRoomIds, String bookOrderId, HotelTourGroup hotelTourGroup, HotelGuest hotelGuest,
			HotelOrder hotelOrder, String publicRoomId) {
		Timestamp now = now();
		// Check-in defaults to now. A checkout that is missing or not after check-in becomes the
		// hotel's checkout time on the day after check-in; for example, check-in at 22:00 with
		// checkout time 12:00 gives 12:00 the next day.
		Timestamp checkin = hotelOrder.getCheckinTime() == null ? now : hotelOrder.getCheckinTime();
		Timestamp checkout = hotelOrder.getCheckoutTime();
		HotelInfo hotel = HotelTimeUtil.getHotelInfo();
		if (checkout == null || !checkout.after(checkin)) {
			LocalTime co = HotelTimeUtil.getCheckoutTime(hotel);
			checkout = Timestamp.valueOf(checkin.toLocalDateTime().toLocalDate().plusDays(1).atTime(co));
		}
		Integer book = toInt(bookOrderId);
		HotelReservation reserve = book == null ? null : hotelReserveBiz.get(book);
		// An id that matches no booking is reset to null, and the conflict check is then run with
		// no booking id.
		book = reserve == null ? null : reserve.getId();
		List<HotelRoom> rooms = new ArrayList<HotelRoom>();
		boolean reserved = false;
		for (Integer roomId : HotelCommonUtil.strToList(selRoomIds)) {
			HotelRoom room = hotelRoomBiz.get(roomId);
			if (room == null) {
				return "roomConflict";
			}
			if (rooms.contains(room)) {
				continue;
			}
			HotelRoomStatus row = HotelCommonUtil.roomConflict(roomId, checkin, checkout, book, null);
			// A non-reservation conflict ends the call at once, while a reservation conflict only
			// sets the flag and the loop goes on. So an occupied room later in the list still
			// yields roomConflict rather than guestConflict.
			if (row != null) {
				if (!HotelConstUtil.ROOM_STATUS_RESERVE.equals(row.getRoomStatus())) {
					return "roomConflict";
				}
				reserved = true;
			}
			rooms.add(room);
		}
		if (reserved) {
			return "guestConflict";
		}
		// A leader posted without a certificate number is replaced by the booking's guest when
		// there is a booking.
		if (StringUtils.isBlank(hotelGuest.getCertNo()) && reserve != null) {
			hotelGuest = reserve.getGuest();
		}
		// Every conflict result is returned before the first write, so a rejected call changes
		// nothing.
		if (rooms.isEmpty() || StringUtils.isBlank(hotelGuest.getCertTypeCode()) || StringUtils.isBlank(hotelGuest.getCertNo())
				|| openTeamOrderOf(hotelGuest.getCertTypeCode(), hotelGuest.getCertNo()) != null) {
			return "teamConflict";
		}

		// the tour group: the booking's, the one posted by id, or a new one
		HotelTourGroup team = reserve != null ? reserve.getTourGroup() : null;
		if (team == null && hotelTourGroup.getId() != null) {
			team = hotelTourGroupBiz.get(hotelTourGroup.getId());
		}
		// The posted team name wins. Without one, a new team is named after the leader and an
		// existing team keeps its name.
		String teamName = StringUtils.isNotBlank(hotelTourGroup.getTeamName()) ? hotelTourGroup.getTeamName() : hotelGuest.getName();
		if (team == null) {
			team = new HotelTourGroup();
			team.setTeamName(teamName);
			hotelTourGroupBiz.save(team);
		} else if (StringUtils.isNotBlank(hotelTourGroup.getTeamName()) && !teamName.equals(team.getTeamName())) {
			team.setTeamName(teamName);
			hotelTourGroupBiz.merge(team);
		}
		// The posted gender is read before mergeHotelGuestByCertInfo and written onto the returned
		// leader when it is not null; the team id is passed into the merge.
		String gender = hotelGuest.getGender();
		HotelGuest leader = hotelGuestBiz.mergeHotelGuestByCertInfo(hotelGuest, team.getId());
		leader.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
		if (gender != null) {
			leader.setGender(gender);
		}
		hotelGuestBiz.merge(leader);

		// The rate scales each room charge. For example, discount 10 with tax 6 and other charges
		// 4 gives 0.9 × 1.10 = 0.99. A null discount means no reduction, and a missing hotel or
		// missing rates add nothing.
		Short discount = hotelOrder.getDiscount();
		// like an individual stay: room charge with discount, tax and other charges
		double rate = (discount == null ? 1 : (100 - discount) / 100.0) * (1 + pct(hotel == null ? null : hotel.getTaxRate())
				+ pct(hotel == null ? null : hotel.getOtherChargesRate()));
		// The stay length in days comes from getLivedDay, narrowed to short, and multiplies every
		// room's day price.
		short stayDays = (short) HotelTimeUtil.getLivedDay(checkin.getTime(), checkout.getTime());
		HotelOrder order = new HotelOrder();
		order.setGuest(leader);
		order.setGuestType(HotelConstUtil.GUEST_TYPE_TEAM);
		order.setGuestCount(hotelOrder.getGuestCount() == null ? (short) 0 : hotelOrder.getGuestCount());
		order.setDiscount(discount);
		order.setCheckinTime(checkin);
		order.setCheckoutTime(checkout);
		double total = 0, deposit = 0;
		List<HotelSubOrder> subOrders = new ArrayList<HotelSubOrder>();
		String user = AuthPermUtil.getUsername();
		for (HotelRoom room : rooms) {
			HotelRoomType type = room.getHotelRoomType();
			// Sub-orders are built against the unsaved order and saved only after
			// hotelOrderBiz.save(order).
			HotelSubOrder sub = new HotelSubOrder(order, room, HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM, stayDays, checkin, checkout,
					(short) 0, (short) 0, HotelConstUtil.CHECKOUT_TYPE_ON, user, now);
			// Room cost is day price × days × rate; for example, 200 for 2 days at 0.99 gives 396.
			// A type with no day price costs 0.
			sub.setGuestRoomCost((type.getDayPrice() == null ? 0 : type.getDayPrice()) * stayDays * rate);
			sub.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
			sub.setRoomStatus(HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN);
			sub.setPublicRoom(HotelCommonUtil.doorCodes(publicRoomId));
			total += sub.getGuestRoomCost();
			deposit += type.getDeposit() == null ? 0 : type.getDeposit();
			subOrders.add(sub);
		}
		// A posted amount payable or deposit overrides the computed total. The computed deposit
		// adds each type's deposit once per room, not per day.
		order.setAmountPayable(hotelOrder.getAmountPayable() == null ? total : hotelOrder.getAmountPayable());
		order.setDeposit(hotelOrder.getDeposit() == null ? deposit : hotelOrder.getDeposit());
		hotelOrderBiz.save(order);

		// Booking rows are read once before the loop; for each room, only that booking's rows for
		// the same room are deleted.
		List<HotelRoomStatus> booked = book == null ? new ArrayList<HotelRoomStatus>() : bookRows(book);
		for (HotelSubOrder sub : subOrders) {
			hotelSubOrderBiz.save(sub);
			order.getHotelSubOrders().add(sub);
			String roomId = sub.getRoom().getId().toString();
			// the stay replaces the room's cleaning/editing rows and the booking's reservation of the room
			hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_DIRTY, roomId);
			hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_EDITING, roomId);
			for (HotelRoomStatus row : booked) {
				if (row.getRoom().getId().equals(sub.getRoom().getId())) {
					hotelRoomStatusBiz.delete(row);
				}
			}
			// Each room gets a team check-in row over the stay that links the sub-order, with
			// bookId 0 when no booking was used.
			hotelRoomStatusBiz.save(new HotelRoomStatus(book == null ? 0 : book, sub.getId(), sub.getRoom(), checkin, checkout,
					HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN, HotelConstUtil.GENERAL_STATUS_ABLED));
		}
		// The booking's status is set to normal only once it has no rows left, that is, when every
		// booked room has been taken in this stay or an earlier one; a partly used booking keeps
		// its status.
		if (reserve != null && bookRows(book).isEmpty()) {
			reserve.setStatus(HotelConstUtil.RESERVE_STATUS_NORMAL);
			hotelReserveBiz.merge(reserve);
		}
		// The order id string is the only success result; the three conflict words are the failure
		// results.
		return order.getId().toString();
	}

	/** The open sub-orders (not checked out) of the order, by room id; the same set for "checkin" and "extension". */
	@Override
	public List<HotelSubOrder> getOrderDetailInfo(String orderId, String operation) {
		// operation is never read. Sorting by room id replaces the sub-order id order that
		// getSubOrderByOrderId returns.
		Integer id = toInt(orderId);
		List<HotelSubOrder> list = id == null ? new ArrayList<HotelSubOrder>() : hotelSubOrderBiz.getSubOrderByOrderId(id);
		list.sort(Comparator.comparing(s -> s.getRoom().getId()));
		return list;
	}

	/** Comma list of the room ids that the orders (comma ids) still hold through their sub-orders' status rows. */
	@Override
	public String getRoomStatusByOrderId(String ids) {
		// Each room id appears once, in the order first met across orders and sub-orders, even
		// when several rows or orders hold it.
		List<Integer> rooms = new ArrayList<Integer>();
		for (Integer orderId : HotelCommonUtil.strToList(ids)) {
			for (HotelSubOrder sub : hotelSubOrderBiz.getSubOrderByOrderId(orderId)) {
				// Only open sub-orders are visited, because getSubOrderByOrderId filters by the
				// checked-in checkout type.
				for (HotelRoomStatus row : hotelRoomStatusBiz.findBy("subOrderId", sub.getId())) {
					if (!rooms.contains(row.getRoom().getId())) {
						rooms.add(row.getRoom().getId());
					}
				}
			}
		}
		return StringUtils.join(rooms, ",");
	}

	/** True if one of the bookings (comma ids) still reserves a room; with guestId, only bookings of that guest count. */
	@Override
	public boolean getRoomStatusByBookId(String ids, String guestId) {
		Integer guest = toInt(guestId);
		for (Integer bookId : HotelCommonUtil.strToList(ids)) {
			HotelReservation reserve = hotelReserveBiz.get(bookId);
			// The loop stops at the first matching booking. It skips ids with no booking, and,
			// when guestId is given, bookings of other guests.
			if (reserve != null && (guest == null || guest.equals(reserve.getGuest().getId())) && !bookRows(bookId).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	// The open team order led by the guest with this certificate, or null.
	private HotelOrder openTeamOrderOf(String certType, String certNo) {
		if (StringUtils.isBlank(certType) || StringUtils.isBlank(certNo)) {
			return null;
		}
		// A certificate with no known guest cannot lead any team.
		HotelGuest guest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certType, certNo);
		if (guest == null) {
			return null;
		}
		// This searches the guest's open sub-orders on team orders and returns the first one's
		// order when several exist.
		List<HotelSubOrder> open = hotelSubOrderBiz.findBy(new String[] { "hotelOrder.guest.id", "hotelOrder.guestType", "checkoutType" },
				new Object[] { guest.getId(), HotelConstUtil.GUEST_TYPE_TEAM, HotelConstUtil.CHECKOUT_TYPE_ON });
		return open.isEmpty() ? null : open.get(0).getHotelOrder();
	}

	// A time in the long format, else the short one; null if neither fits.
	private static Timestamp parseTime(String time) {
		if (StringUtils.isNotBlank(time)) {
			// The long format is tried first because SimpleDateFormat.parse reads only a leading
			// match, so the short format alone would accept a date-time and drop its time part.
			for (String fmt : new String[] { EnvironmentUtil.getSysLongDataFmt(), EnvironmentUtil.getSysShortDataFmt() }) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(fmt);
					// Non-lenient parsing rejects values such as month 13 instead of rolling them
					// over.
					sdf.setLenient(false);
					return new Timestamp(sdf.parse(time.trim()).getTime());
				} catch (ParseException e) {
					// try the next format
				}
			}
		}
		return null;
	}

	private static double pct(Short p) {
		// Converts a percent to a fraction: 15 gives 0.15, and null counts as 0.
		return p == null ? 0 : p / 100.0;
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Joins room ids with ","; names below joins room names with ", " for messages.
	 */
	private static String ids(List<HotelRoom> rooms) {
		StringBuilder b = new StringBuilder();
		for (HotelRoom room : rooms) {
			b.append(b.length() > 0 ? "," : "").append(room.getId());
		}
		return b.toString();
	}

	private static String names(List<HotelRoom> rooms) {
		StringBuilder b = new StringBuilder();
		for (HotelRoom room : rooms) {
			b.append(b.length() > 0 ? ", " : "").append(room.getName());
		}
		return b.toString();
	}
}
