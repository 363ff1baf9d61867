package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelRoomStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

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
}
