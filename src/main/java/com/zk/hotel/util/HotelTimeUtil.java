package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.entity.HotelInfo;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

public class HotelTimeUtil {

	public static String getLongTimeString(Date date) {
		return date == null ? "" : EnvironmentUtil.fmtLongDate(date);
	}

	// Days of a stay: one per hotel checkout time passed, counting the day the stay ends in; any stay counts at least one day.
	public static int getLivedDay(long start, long end) {
		if (end <= start) {
			return 0;
		}
		LocalTime checkout = getCheckoutTime(getHotelInfo());
		LocalDateTime s = toLocal(start), e = toLocal(end);
		int days = (int) ChronoUnit.DAYS.between(s.toLocalDate(), e.toLocalDate());
		if (e.toLocalTime().truncatedTo(ChronoUnit.MINUTES).isAfter(checkout)) {
			days++;
		}
		return Math.max(days, 1);
	}

	// Hours of a stay, a begun hour counting whole (to the minute).
	public static int getLivedHour(long start, long end) {
		if (end <= start) {
			return 0;
		}
		long minutes = (end - start) / 60000;
		return (int) Math.max((minutes + 59) / 60, 1);
	}

	public static long daysBetween(String start, String end, String fmt) throws ParseException {
		String pattern = "short".equals(fmt) ? EnvironmentUtil.getSysShortDataFmt() : "long".equals(fmt) ? EnvironmentUtil.getSysLongDataFmt() : fmt;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return ChronoUnit.DAYS.between(toLocal(sdf.parse(start).getTime()).toLocalDate(), toLocal(sdf.parse(end).getTime()).toLocalDate());
	}

	// A dirty room must be cleaned within the hotel's clean time limit (hours) from now; no limit means no end.
	public static Timestamp getCleanEndTime() {
		HotelInfo hotel = getHotelInfo();
		Short limit = hotel == null ? null : hotel.getCleanTimeLimit();
		return limit == null ? null : new Timestamp(System.currentTimeMillis() + limit * 3600000L);
	}

	public static LocalDateTime toLocal(long ms) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
	}

	// The hotel's checkout time of day, noon when the profile sets none.
	public static LocalTime getCheckoutTime(HotelInfo hotel) {
		return hotel != null && hotel.getCheckoutTime() != null ? hotel.getCheckoutTime().toLocalTime() : LocalTime.NOON;
	}

	// The hotel profile the start put into the application, else the stored one.
	public static HotelInfo getHotelInfo() {
		ServletContext app = ApplicationContextUtil.getApplication();
		Object hotel = app == null ? null : app.getAttribute("hotelInfo");
		if (hotel == null) {
			List<HotelInfo> list = ApplicationContextUtil.getBean(IHotelInfoBiz.class).getAll();
			hotel = list == null || list.isEmpty() ? null : list.get(0);
		}
		return (HotelInfo) hotel;
	}
}
