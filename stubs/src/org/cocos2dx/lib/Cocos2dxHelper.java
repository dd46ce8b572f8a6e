// Stand-in for the Cocos2d-x engine's helper: the game's stored values live in SharedPreferences.
package org.cocos2dx.lib;

import android.content.SharedPreferences;

public class Cocos2dxHelper {
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static SharedPreferences prefs() {
		return Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, 0);
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}
}
