// Stand-in for the platform's install settings (com.zk.common.util.EnvironmentUtil): language and date patterns from system.properties.
package com.zk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EnvironmentUtil {
	public static String getInstallLanguage() {
		return PropertiesUtil.getValue("system.language");
	}

	public static String getSysShortDataFmt() {
		return PropertiesUtil.getValue("system.shortDateFmt");
	}

	public static String getSysLongDataFmt() {
		return PropertiesUtil.getValue("system.longDateFmt");
	}

	public static String fmtLongDate(Date date) {
		return new SimpleDateFormat(getSysLongDataFmt()).format(date);
	}
}
