/*
 * Holds the app key and secret that MainActivity passes to KTPlay.startWithAppKey.
 */
package com.ixvavio.game.jellydestiny.ktplay;

/**
 * KTPlay配置
 */
public class KTConfig {
	public static final boolean LANVOTEC_ON = true;
	public final static String APP_KEY = "YOUR_KTPLAY_APP_KEY";
	public final static String APP_SECRET = "YOUR_KTPLAY_APP_SECRET";
}
