// Replacement for DataEye's custom parameters: kept locally; update tells the listener that they
// are current.
package com.dataeye;

import java.util.HashMap;
import java.util.Map;

public class DCConfigParams {
	public static final Map<String, String> params = new HashMap<String, String>();
	private static ConfigParamsUpdateListener listener;

	public static void setConfigParamsUpdateListener(ConfigParamsUpdateListener l) {
		listener = l;
	}

	public static void update() {
		// Fetches nothing, unlike DataEye, which loads parameters before calling back.
		if (listener != null) {
			listener.callback();
		}
	}

	public static String getParameterString(String key, String defaultValue) {
		String value = params.get(key);
		return value == null ? defaultValue : value;
	}
}
