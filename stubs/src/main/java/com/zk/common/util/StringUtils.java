// Stand-in for the platform's string helper (com.zk.common.util.StringUtils): the one member the hotel module calls.
package com.zk.common.util;

public class StringUtils {
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
