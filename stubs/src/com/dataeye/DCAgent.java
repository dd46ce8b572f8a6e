// Replacement for the DataEye analytics agent: it keeps its configuration and session state
// locally and reports nowhere.
package com.dataeye;

import android.content.Context;

/**
 * Records state only, unlike the DataEye agent, which sends reports.
 */
public class DCAgent {
	public static int reportMode;
	public static String appId, channel;
	public static boolean inSession;

	public static void setReportMode(int mode) {
		reportMode = mode;
	}

	public static void initConfig(Context context, String id, String channelId) {
		appId = id;
		channel = channelId;
	}

	public static void onResume(Context context) {
		inSession = true;
	}

	public static void onPause(Context context) {
		inSession = false;
	}

	public static void onKillProcessOrExit() {
		inSession = false;
	}
}
