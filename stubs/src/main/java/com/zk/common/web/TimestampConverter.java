// Stand-in for the platform's Struts date-time converter: request values in the system's long (or short) date format become
// Timestamps; other values take Struts' own locale formats.
package com.zk.common.web;

import com.zk.common.util.EnvironmentUtil;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.impl.DateConverter;

public class TimestampConverter extends StrutsTypeConverter {

	@Override
	public Object convertFromString(Map context, String[] values, Class toClass) {
		String s = values[0].trim();
		for (String fmt : new String[] { EnvironmentUtil.getSysLongDataFmt(), EnvironmentUtil.getSysShortDataFmt() }) {
			SimpleDateFormat f = new SimpleDateFormat(fmt);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			if (d != null && pos.getIndex() == s.length()) {
				return new Timestamp(d.getTime());
			}
		}
		return new DateConverter().convertValue(context, null, null, null, s, toClass);
	}

	@Override
	public String convertToString(Map context, Object o) {
		return o == null ? "" : new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt()).format((Date) o);
	}
}
