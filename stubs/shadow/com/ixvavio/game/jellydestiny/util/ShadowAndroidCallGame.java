// Stand-in for the game's native side of AndroidCallGame (C++, not in this repo): a Robolectric
// shadow, named in robolectric.properties, that records and prints each call.
package com.ixvavio.game.jellydestiny.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every shadowed method goes through call, which prints one entry, appends it to the static calls
 * list (never cleared here, so entries pile up) and returns 0.
 */
@Implements(AndroidCallGame.class)
public class ShadowAndroidCallGame {
	/** Each call as name[arguments], e.g. onBillingResult[100, 3, 2]. */
	public static final List<String> calls = new ArrayList<String>();

	private static int call(String name, Object... args) {
		String call = name + Arrays.toString(args);
		System.out.println("game <- " + call);
		calls.add(call);
		return 0;
	}

	@Implementation
	protected static int onKTPlayLogined(String userid, String nickname) {
		return call("onKTPlayLogined", userid, nickname);
	}

	@Implementation
	protected static int onKTPlayAvailability(int flag) {
		return call("onKTPlayAvailability", flag);
	}

	@Implementation
	protected static int onNewMsgHit(int isHit) {
		return call("onNewMsgHit", isHit);
	}

	@Implementation
	protected static int onDataChange(String method, int data) {
		return call("onDataChange", method, data);
	}

	@Implementation
	protected static int onGotoSpecialScene(String data) {
		return call("onGotoSpecialScene", data);
	}

	@Implementation
	protected static int onBillingResult(int amount, int productId, int result) {
		return call("onBillingResult", amount, productId, result);
	}

	@Implementation
	protected static int onExit() {
		return call("onExit");
	}

	@Implementation
	protected static int onShareCallback(int isSucc) {
		return call("onShareCallback", isSucc);
	}
}
