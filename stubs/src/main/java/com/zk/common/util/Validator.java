// Stand-in for the platform's value checks (com.zk.common.util.Validator).
package com.zk.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Validator {
	public static boolean isNotNull(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof String) {
			return !((String) o).trim().isEmpty();
		}
		if (o instanceof Collection) {
			return !((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return !((Map<?, ?>) o).isEmpty();
		}
		return !o.getClass().isArray() || Array.getLength(o) > 0;
	}

	public static boolean isNull(Object o) {
		return !isNotNull(o);
	}
}
