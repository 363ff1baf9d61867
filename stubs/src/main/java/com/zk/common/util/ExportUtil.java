// Stand-in for the platform's export helper (com.zk.common.util.ExportUtil): the grid-condition member the hotel module calls.
package com.zk.common.util;

import java.util.List;

public class ExportUtil {
	// queryConditions is "k=v&k2=v2"; each non-empty pair adds " and e.<k> = ?" and its value to params.
	public static String packageHQL(String queryConditions, List<String> params, String baseHql) {
		StringBuilder hql = new StringBuilder(baseHql);
		if (queryConditions != null) {
			for (String pair : queryConditions.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && eq < pair.length() - 1) {
					String k = pair.substring(0, eq).trim();
					if (k.matches("[\\w.]+")) {
						hql.append(" and e.").append(k).append(" = ?");
						params.add(pair.substring(eq + 1));
					}
				}
			}
		}
		return hql.toString();
	}
}
