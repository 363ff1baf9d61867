// Stand-in for the platform's person helper (com.zk.pers.util.PersPersonUtil): removes a stored photo file.
package com.zk.pers.util;

import java.io.File;

import com.zk.common.util.ApplicationContextUtil;

public class PersPersonUtil {
	// photoPath is relative to the web root and may end in "?t=<millis>".
	public static void delHeadportrait(String photoPath) {
		if (photoPath == null || photoPath.trim().isEmpty()) {
			return;
		}
		int q = photoPath.indexOf('?');
		String real = ApplicationContextUtil.getApplication().getRealPath("/" + (q < 0 ? photoPath : photoPath.substring(0, q)));
		if (real != null) {
			new File(real).delete();
		}
	}
}
