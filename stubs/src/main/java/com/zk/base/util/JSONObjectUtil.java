// Stand-in for the platform's JSON helper (com.zk.base.util.JSONObjectUtil): put without a checked exception.
package com.zk.base.util;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import com.zk.common.exception.ZKBusinessException;

public class JSONObjectUtil {
	public static void setToJson(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
}
