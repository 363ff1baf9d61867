/*
 * Serves a reservation day grid. pieceDate and pieceRoom give its columns and rows,
 * getStatusByRoomDate and loadGuestInfoByRoomDate read a room's status rows for one day, and
 * saveReserve checks and writes a reservation. Each day test goes through span, which turns a
 * status row's start and end into an inclusive range of hotel days using the hotel's checkout
 * time. saveReserve checks all requested rooms against stored rows and against each other before
 * writing anything. It then finds or creates the guest and tour group, saves the reservation, and
 * adds a status row and a details row for each room.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelReserveManageDetailsBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.dao.IHotelReserveDao;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelReserveManageDetails;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelReserveBiz extends BaseBiz<HotelReservation, IHotelReserveDao> implements IHotelReserveBiz {

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Autowired
	private IHotelRoomBiz hotelRoomBiz;

	@Autowired
	private IHotelRoomTypeBiz hotelRoomTypeBiz;

	@Autowired
	private IHotelGuestBiz hotelGuestBiz;

	@Autowired
	private IHotelTourGroupBiz hotelTourGroupBiz;

	@Autowired
	private IHotelReserveManageDetailsBiz hotelReserveManageDetailsBiz;

	@Override
	public List<String> pieceDate(Calendar start, short days) {
		SimpleDateFormat fmt = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
		// The calendar is cloned so the caller's start is not moved. A day count of zero or less
		// gives an empty list.
		Calendar c = (Calendar) start.clone();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < days; i++) {
			list.add(fmt.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	// roomType is a room type name or a room type id (the value getQueryParam offers)
	@Override
	public List<HotelRoom> pieceRoom(String building, String floor, String roomType, String roomName) {
		// Up to nine digits are taken as an id. When no room type has that id, the digits pass on
		// as a name.
		if (roomType != null && roomType.matches("\\d{1,9}")) {
			HotelRoomType type = hotelRoomTypeBiz.get(Integer.valueOf(roomType));
			if (type != null) {
				roomType = type.getName();
			}
		}
		return hotelRoomBiz.getRoomByQueryParam(building, floor, roomType, roomName);
	}

	// The room's status on that day: the lowest status code among the rows covering the day, vacancy if none.
	@Override
	public int getStatusByRoomDate(Integer roomId, Calendar day, List<HotelRoomStatus> roomStatusList, HotelInfo hotelInfo) {
		LocalDate d = HotelTimeUtil.toLocal(day.getTimeInMillis()).toLocalDate();
		// A null hotelInfo is loaded here, so callers looping over many cells can pass one in to
		// skip that lookup.
		LocalTime checkout = HotelTimeUtil.getCheckoutTime(hotelInfo == null ? HotelTimeUtil.getHotelInfo() : hotelInfo);
		int result = Integer.MAX_VALUE;
		for (HotelRoomStatus rs : roomStatusList) {
			if (rs.getRoom() != null && rs.getRoom().getId().equals(roomId) && inEffect(rs) && covers(rs, d, checkout)) {
				// The lowest code wins. For example, rows with codes 2 and 5 covering the day give
				// 2.
				result = Math.min(result, rs.getRoomStatus());
			}
		}
		return result == Integer.MAX_VALUE ? HotelConstUtil.ROOM_STATUS_VACANCY.shortValue() : result;
	}

	// Returns "ok", or "roomConflict" when a room is taken on one of the days asked for.
	@Override
	public String saveReserve(String roomIds, String beginTimes, String endTimes, int noExist, HotelReservation reservation, String tourGroupName) {
		// The three lists are parallel. When begins or ends is shorter than ids, its last entry is
		// reused, so ids "1,2,3" with one begin date use it for all three rooms. Blank ids are
		// skipped.
		String[] ids = roomIds.split(","), begins = beginTimes.split(","), ends = endTimes.split(",");
		HotelInfo hotel = HotelTimeUtil.getHotelInfo();
		LocalTime checkout = HotelTimeUtil.getCheckoutTime(hotel);
		LocalTime checkin = hotel != null && hotel.getCheckinTime() != null ? hotel.getCheckinTime().toLocalTime() : LocalTime.NOON;
		List<HotelRoomStatus> rows = new ArrayList<HotelRoomStatus>();
		for (int i = 0; i < ids.length; i++) {
			if (StringUtils.isBlank(ids[i])) {
				continue;
			}
			HotelRoom room = hotelRoomBiz.get(Integer.valueOf(ids[i].trim()));
			// a date alone starts at the checkin time and is the last reserved day, left at the next day's checkout time
			Timestamp start = toTime(begins[Math.min(i, begins.length - 1)], checkin, 0);
			Timestamp end = toTime(ends[Math.min(i, ends.length - 1)], checkout, 1);
			// An unknown room or an end not after its start aborts the whole call. Nothing has
			// been saved yet at that point.
			if (room == null || !end.after(start)) {
				throw new ZKBusinessException(PageUtil.i18n("${common_op_failed}"));
			}
			HotelRoomStatus row = new HotelRoomStatus(null, 0, room, start, end, HotelConstUtil.ROOM_STATUS_RESERVE, HotelConstUtil.RESERVE_STATUS_VALID);
			// Rows accepted earlier in this call are added, so the same room asked for twice in
			// one request also conflicts.
			List<HotelRoomStatus> taken = new ArrayList<HotelRoomStatus>(hotelRoomStatusBiz.findBy("room.id", room.getId()));
			taken.addAll(rows);
			LocalDate[] span = span(row, checkout);
			for (HotelRoomStatus rs : taken) {
				if (rs.getRoom() != null && room.getId().equals(rs.getRoom().getId()) && blocks(rs)) {
					LocalDate[] s = span(rs, checkout);
					// This is an inclusive day-range overlap. For example, an existing span of
					// days 3–5 and a new span of 5–6 share day 5, which is a conflict. The return
					// comes before anything is saved.
					if (!s[0].isAfter(span[1]) && !span[0].isAfter(s[1])) {
						return "roomConflict";
					}
				}
			}
			rows.add(row);
		}
		HotelGuest form = reservation.getGuest() == null ? new HotelGuest() : reservation.getGuest();
		boolean hasCert = StringUtils.isNotBlank(form.getCertTypeCode()) && StringUtils.isNotBlank(form.getCertNo());
		boolean hasMobile = StringUtils.isNotBlank(form.getMobile());
		// At least one room and either a full certificate or a mobile number are needed.
		if (rows.isEmpty() || !hasCert && !hasMobile) {
			throw new ZKBusinessException(PageUtil.i18n("${common_op_failed}"));
		}
		// An existing guest is looked up by certificate first and by mobile only when that finds
		// nobody.
		HotelGuest old = hasCert ? hotelGuestBiz.getGuestByCertTypeAndCertNo(form.getCertTypeCode(), form.getCertNo()) : null;
		if (old == null && hasMobile) {
			old = checkMobileOnly(form.getMobile());
		}
		// noExist 0: the team named is an existing one (the guest's own first); otherwise a new team is made
		HotelTourGroup group = null;
		if (StringUtils.isNotBlank(tourGroupName)) {
			if (noExist == 0) {
				List<HotelTourGroup> groups = hotelTourGroupBiz.findBy(new String[] { "teamName" }, new Object[] { tourGroupName.trim() }, "id", false);
				for (HotelTourGroup g : groups) {
					if (old != null && g.getId().equals(old.getTeamId())) {
						group = g;
					}
				}
				// Without a group matching the guest's team, the first group the lookup returns is
				// taken. A nonzero noExist, or no group with that name, creates and saves a new
				// group.
				if (group == null && !groups.isEmpty()) {
					group = groups.get(0);
				}
			}
			if (group == null) {
				group = new HotelTourGroup();
				group.setTeamName(tourGroupName.trim());
				hotelTourGroupBiz.save(group);
			}
		}
		Integer teamId = group == null ? null : group.getId();
		HotelGuest guest;
		form.setId(null);
		if (hasCert) {
			guest = hotelGuestBiz.mergeHotelGuestByCertInfo(form, teamId);
		} else {
			guest = hotelGuestBiz.mergeHotelGuestByMobile(form.getName(), form.getLastName(), form.getMobile());
			// The mobile merge takes no team id, so the team is set and merged separately.
			if (teamId != null) {
				guest.setTeamId(teamId);
				hotelGuestBiz.merge(guest);
			}
		}
		reservation.setGuest(guest);
		reservation.setTourGroup(group);
		reservation.setReservationType(group == null ? HotelConstUtil.GUEST_TYPE_PERS : HotelConstUtil.GUEST_TYPE_TEAM);
		reservation.setStatus(HotelConstUtil.RESERVE_STATUS_VALID);
		// The reservation is saved first so its generated id can go on every status and details
		// row.
		save(reservation);
		for (HotelRoomStatus row : rows) {
			row.setBookId(reservation.getId());
			hotelRoomStatusBiz.save(row);
			HotelReserveManageDetails details = new HotelReserveManageDetails();
			details.setHotelReserveId(reservation.getId());
			details.setName(row.getRoom().getName());
			details.setRoomTypeName(row.getRoom().getHotelRoomType().getName());
			hotelReserveManageDetailsBiz.save(details);
		}
		return "ok";
	}

	// The room's check-in and reservation rows covering that day (short or long date), check-ins first.
	@Override
	public List<HotelRoomStatus> loadGuestInfoByRoomDate(String roomId, String date) {
		// A blank date means today. A short date is read at midnight, and a long date-time is
		// reduced to its day.
		LocalDate d = StringUtils.isBlank(date) ? LocalDate.now() : HotelTimeUtil.toLocal(toTime(date, LocalTime.MIDNIGHT, 0).getTime()).toLocalDate();
		LocalTime checkout = HotelTimeUtil.getCheckoutTime(HotelTimeUtil.getHotelInfo());
		List<HotelRoomStatus> list = new ArrayList<HotelRoomStatus>();
		for (HotelRoomStatus rs : hotelRoomStatusBiz.findBy("room.id", Integer.valueOf(roomId.trim()))) {
			// Only rows with a status code up to the reservation code are kept. Maintenance,
			// disabled and other higher codes are left out.
			if (inEffect(rs) && rs.getRoomStatus() <= HotelConstUtil.ROOM_STATUS_RESERVE && covers(rs, d, checkout)) {
				list.add(rs);
			}
		}
		list.sort(Comparator.comparing(HotelRoomStatus::getRoomStatus));
		return list;
	}

	// The guest's newest reservation in that status.
	@SuppressWarnings("unchecked")
	@Override
	public HotelReservation getReserveByMobile(String mobile, Short status) {
		if (StringUtils.isBlank(mobile)) {
			return null;
		}
		// With several matches, the highest id is returned.
		List<HotelReservation> list = dao.find("from HotelReservation e where e.guest.mobile = ? and e.status = ? order by e.id desc", mobile, status);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<HotelRoomType> getQueryParam() {
		// Room types with enabled status, ordered by id.
		return hotelRoomTypeBiz.findBy(new String[] { "status" }, new Object[] { HotelConstUtil.GENERAL_STATUS_ABLED }, "id", true);
	}

	@Override
	public HotelGuest checkMobileOnly(String mobile) {
		return StringUtils.isBlank(mobile) ? null : hotelGuestBiz.findUniqueBy("mobile", mobile);
	}

	@Override
	public HotelGuest checkCertOnly(String certTypeCode, String certNo) {
		return StringUtils.isBlank(certTypeCode) || StringUtils.isBlank(certNo) ? null : hotelGuestBiz.getGuestByCertTypeAndCertNo(certTypeCode, certNo);
	}

	// false when a guest already has the mobile or the certificate
	@Override
	public boolean checkGuestOnly(String mobile, String certTypeCode, String certNo) {
		// Blank inputs count as free, because both checks return null for them.
		return checkMobileOnly(mobile) == null && checkCertOnly(certTypeCode, certNo) == null;
	}

	// A reservation row counts only while valid; other rows always count.
	private static boolean inEffect(HotelRoomStatus rs) {
		Short s = rs.getRoomStatus();
		// A row with a null status code never counts. A reservation row with a null reservation
		// status still counts.
		return s != null && !(s.shortValue() == HotelConstUtil.ROOM_STATUS_RESERVE.shortValue() && rs.getStatus() != null
				&& rs.getStatus().shortValue() != HotelConstUtil.RESERVE_STATUS_VALID.shortValue());
	}

	// Rows that keep a room from being reserved: stays, reservations, maintenance, disabled.
	private static boolean blocks(HotelRoomStatus rs) {
		if (!inEffect(rs)) {
			return false;
		}
		short s = rs.getRoomStatus();
		// Dirty and editing rows, which have their own codes, do not block a reservation.
		return s <= HotelConstUtil.ROOM_STATUS_RESERVE || s == HotelConstUtil.ROOM_STATUS_MAINTAIN || s == HotelConstUtil.ROOM_STATUS_DISABLE;
	}

	private static boolean covers(HotelRoomStatus rs, LocalDate d, LocalTime checkout) {
		LocalDate[] span = span(rs, checkout);
		return !d.isBefore(span[0]) && !d.isAfter(span[1]);
	}

	// First and last day a row takes, counted as HotelTimeUtil.getLivedDay counts days: the end day only when it ends
	// after the checkout time. No end: open, except dirty and editing rows, which last until today.
	private static LocalDate[] span(HotelRoomStatus rs, LocalTime checkout) {
		// A missing start makes the span open toward the past.
		LocalDate first = rs.getStartTime() == null ? LocalDate.MIN : HotelTimeUtil.toLocal(rs.getStartTime().getTime()).toLocalDate();
		LocalDate last;
		if (rs.getEndTime() == null) {
			short s = rs.getRoomStatus();
			last = s == HotelConstUtil.ROOM_STATUS_DIRTY || s == HotelConstUtil.ROOM_STATUS_EDITING ? LocalDate.now() : LocalDate.MAX;
		} else {
			LocalDateTime e = HotelTimeUtil.toLocal(rs.getEndTime().getTime());
			// With checkout at 12:00, an end at 12:00 (or 12:00:30, after truncation) leaves the
			// last day as the previous date, while 12:01 keeps that date. An end at or before
			// checkout on the start day is clamped back to the first day below.
			last = e.toLocalTime().truncatedTo(ChronoUnit.MINUTES).isAfter(checkout) ? e.toLocalDate() : e.toLocalDate().minusDays(1);
		}
		return new LocalDate[] { first, last.isBefore(first) ? first : last };
	}

	// A long date-time is taken as it is; a short date gets the given time of day, plusDays later.
	private static Timestamp toTime(String s, LocalTime time, int plusDays) {
		// A space marks a long date-time. For example, a begin date D becomes D at check-in, and
		// an end date D+2 becomes D+3 at checkout, which span maps back to a last day of D+2. An
		// unparsable value becomes a ZKBusinessException.
		s = s.trim();
		try {
			if (s.indexOf(' ') > 0) {
				return new Timestamp(new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt()).parse(s).getTime());
			}
			LocalDate d = HotelTimeUtil.toLocal(new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt()).parse(s).getTime()).toLocalDate();
			return Timestamp.valueOf(d.plusDays(plusDays).atTime(time));
		} catch (ParseException e) {
			throw new ZKBusinessException(e);
		}
	}

}
