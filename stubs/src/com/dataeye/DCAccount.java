// Replacement for DataEye's account tags: kept locally, by tag name.
package com.dataeye;

import java.util.HashMap;
import java.util.Map;

public class DCAccount {
	public static final Map<String, String> tags = new HashMap<String, String>();

	public static void addTag(String tag, String subTag) {
		// Stored only; nothing is reported.
		tags.put(tag, subTag);
	}
}
