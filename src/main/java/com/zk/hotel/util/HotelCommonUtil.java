package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class HotelCommonUtil {

	public static Integer[] getIntegerArray(String ids) {
		return strToList(ids).toArray(new Integer[0]);
	}

	public static List<Integer> strToList(String ids) {
		List<Integer> list = new ArrayList<Integer>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				id = id.trim();
				if (id.length() > 0 && !"null".equals(id)) {
					list.add(Integer.valueOf(id));
				}
			}
		}
		return list;
	}

	public static Integer toInt(String s) {
		return s != null && s.trim().matches("\\d{1,9}") ? Integer.valueOf(s.trim()) : null;
	}

	// The distinct ids of the comma list a that are not in the comma list b.
	public static String idsNotIn(String a, String b) {
		Set<String> s = new LinkedHashSet<String>();
		for (String x : StringUtils.defaultString(a).split(",")) {
			x = x.trim();
			if (x.length() > 0 && !"null".equals(x) && isLevelNotExist(b, x)) {
				s.add(x);
			}
		}
		return String.join(",", s);
	}

	// The lock door codes, comma separated, of the public doors of the comma list of room ids (what a stay keeps for its cards).
	public static String doorCodes(String roomIds) {
		List<String> codes = new ArrayList<String>();
		for (HotelRoom room : ApplicationContextUtil.getBean(IHotelRoomBiz.class).findIn("id", strToList(roomIds))) {
			codes.add(String.valueOf(room.getCode()));
		}
		return String.join(",", codes);
	}

	public static boolean isLevelNotExist(String levelIds, String levelId) {
		if (levelIds != null && levelId != null) {
			for (String id : levelIds.split(",")) {
				if (id.trim().equals(levelId.trim())) {
					return false;
				}
			}
		}
		return true;
	}

	public static String binaryStrToHexStr(String bits) {
		if (bits == null || bits.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int head = bits.length() % 4;
		for (int i = head > 0 ? head - 4 : 0; i < bits.length(); i += 4) {
			sb.append(Integer.toHexString(Integer.parseInt(bits.substring(Math.max(i, 0), i + 4), 2)));
		}
		return sb.toString().toUpperCase();
	}

	public static String getFixLenthString(int length) {
		return HotelRandom.generateString(length);
	}

	// The change-room revert reads the room's first status row, so the room must still be held by a stay lasting until the given time.
	public static boolean roomCheck(String roomId, Timestamp until) {
		List<HotelRoomStatus> list = ApplicationContextUtil.getBean(IHotelRoomStatusBiz.class).getRoomStatusByRoomId(Integer.valueOf(roomId));
		if (list == null || list.isEmpty()) {
			return false;
		}
		HotelRoomStatus status = list.get(0);
		Short roomStatus = status.getRoomStatus();
		return roomStatus != null && roomStatus >= HotelConstUtil.ROOM_STATUS_PERS_CHECKIN && roomStatus <= HotelConstUtil.ROOM_STATUS_TEAM_DELAY
				&& (status.getEndTime() == null || until == null || !status.getEndTime().before(until));
	}

	// The reservation rows of a booking.
	public static List<HotelRoomStatus> bookRows(Integer bookId) {
		return ApplicationContextUtil.getBean(IHotelRoomStatusBiz.class).findBy(new String[] { "bookId", "roomStatus" }, new Object[] { bookId, HotelConstUtil.ROOM_STATUS_RESERVE });
	}

	// What keeps the room from a stay between start and end (a point in time when end is not after start), rows of the
	// sub-order skip aside: without skip its open stay (a made-up stay row), else a stay, maintenance or disabled row
	// overlapping the period (no start or end = open), else an overlapping reservation row of another booking; null when free.
	public static HotelRoomStatus roomConflict(Integer roomId, Timestamp start, Timestamp end, Integer bookId, Integer skip) {
		HotelSubOrder open = skip != null ? null : ApplicationContextUtil.getBean(IHotelSubOrderBiz.class).getValidSubOrderByRoomId(roomId);
		if (open != null) {
			return new HotelRoomStatus(0, open.getId(), open.getRoom(), open.getCheckinTime(), open.getCheckoutTime(),
					open.getRoomStatus(), HotelConstUtil.GENERAL_STATUS_ABLED);
		}
		long s = start.getTime(), e = Math.max(end.getTime(), s + 1);
		HotelRoomStatus reserve = null;
		for (HotelRoomStatus row : ApplicationContextUtil.getBean(IHotelRoomStatusBiz.class).findBy("room.id", roomId)) {
			short st = row.getRoomStatus() == null ? -1 : row.getRoomStatus();
			if ((skip == null || !skip.equals(row.getSubOrderId())) && (row.getStartTime() == null || row.getStartTime().getTime() < e)
					&& (row.getEndTime() == null || row.getEndTime().getTime() > s)) {
				if (st >= HotelConstUtil.ROOM_STATUS_PERS_CHECKIN && st <= HotelConstUtil.ROOM_STATUS_TEAM_DELAY
						|| st == HotelConstUtil.ROOM_STATUS_MAINTAIN || st == HotelConstUtil.ROOM_STATUS_DISABLE) {
					return row;
				}
				if (reserve == null && st == HotelConstUtil.ROOM_STATUS_RESERVE && (bookId == null || !bookId.equals(row.getBookId()))) {
					reserve = row;
				}
			}
		}
		return reserve;
	}
}
