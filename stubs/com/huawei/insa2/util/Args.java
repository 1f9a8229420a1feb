// Stand-in for the Huawei CMPP client's settings map (com.huawei.insa2.util.Args).
package com.huawei.insa2.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings, as read by Cfg or set by the caller; a missing key gives the default.
 */
public class Args {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public String get(String key, String def) {
		Object value = values.get(key);
		return value == null ? def : value.toString();
	}

	public int get(String key, int def) {
		Object value = values.get(key);
		return value == null ? def : Integer.parseInt(value.toString().trim());
	}
}
