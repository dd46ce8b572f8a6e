/*
 * Checks GameCallAndroid's static answers on top of the set-up MainActivity: the app version, the
 * stored user id, network state, the carrier read from the SIM's IMSI, SIM states read from system
 * properties, and how Recharge routes a carrier payment. Device facts are planted through
 * Robolectric shadows, and the game's side is read back through calls().
 */
package com.ixvavio.game.jellydestiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.ixvavio.game.jellydestiny.util.GameCallAndroid;
import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

public class GameCallTest extends GameHostTest {
	private static void network(ShadowConnectivityManager cm, int type, NetworkInfo.State state) {
		// Replaces the info for this network type with an available one in the given state; the
		// detailed state is left null.
		cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void appFacts() {
		assertEquals(1, GameCallAndroid.getLocalVersionCode());
		assertEquals("1.0", GameCallAndroid.getLocalVersionStr());
		// An empty string, not null, while no id is stored under user/id.
		assertEquals("", GameCallAndroid.getUserId(app));
		app.getSharedPreferences("user", 0).edit().putString("id", "u7").commit();
		assertEquals("u7", GameCallAndroid.getUserId(app));
		assertEquals(0, GameCallAndroid.showMoreGame());

		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		// Either connected type is enough: mobile alone gives 1, both disconnected give 0, and
		// WiFi alone gives 1 again.
		assertEquals(1, GameCallAndroid.isNetworkEnable());
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertEquals(0, GameCallAndroid.isNetworkEnable());
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertEquals(1, GameCallAndroid.isNetworkEnable());
	}

	@Test
	public void carrierBySimPrefix() {
		String[] imsi = { "460001234567890", "460011234567890", "460031234567890", "460201234567890", "310260000000000", null };
		// Expected carrier for each IMSI by its prefix: 46000 gives 1, 46001 gives 2, 46003 gives
		// 3 and 46020 gives 4, while a foreign prefix or no SIM gives 0. The IMSI is used as the
		// assertion's message.
		int[] carrier = { 1, 2, 3, 4, 0, 0 };
		for (int i = 0; i < imsi.length; i++) {
			sim(imsi[i]);
			assertEquals(imsi[i], carrier[i], GameCallAndroid.getCarrierType());
		}
	}

	@Test
	public void simFactsThroughReflection() {
		ShadowSystemProperties.override("gsm.sim.state", "READY");
		ShadowSystemProperties.override("gsm.sim.state_2", "ABSENT");
		// READY and ABSENT become the matching TelephonyManager constants, and one absent SIM
		// means not dual mode.
		assertEquals(TelephonyManager.SIM_STATE_READY, GameCallAndroid.getFirstSimCardState());
		assertEquals(TelephonyManager.SIM_STATE_ABSENT, GameCallAndroid.getSecondSimCardState());
		assertFalse(GameCallAndroid.isDualMode());
	}

	@Test
	public void carrierBillingWithoutWeChat() {
		app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).edit().putInt("playerid", 42).commit();
		sim("460001234567890");
		GameCallAndroid.Recharge(1, 600, "o1", "", "", 1, 1);
		assertEquals("006", GameInterface.lastPayCode);
		// Player 42 appears after the bar, zero-padded to nine digits.
		assertEquals("000001|000000042", GameInterface.lastCpParam);
		sim("460011234567890");
		GameCallAndroid.Recharge(1, 600, "o2", "", "", 2, 1);
		assertEquals("005", Utils.getInstances().lastPayCode);
		sim("460031234567890");
		GameCallAndroid.Recharge(1, 600, "o3", "", "", 3, 1);
		assertEquals("TOOL4", EgamePay.lastParams.get("toolsAlias"));
		assertEquals("000001|000000042", EgamePay.lastParams.get("cpParams"));
		// No SIM and no WeChat: the toast asks the player to install WeChat.
		sim(null);
		GameCallAndroid.Recharge(1, 600, "o4", "", "", 4, 1);
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		// Every carrier answers unpaid and WeChat is absent, so each Recharge ends in exactly one
		// result 2, carrying its sixth argument as the second value.
		assertEquals(Arrays.asList("onBillingResult[600, 1, 2]", "onBillingResult[600, 2, 2]",
				"onBillingResult[600, 3, 2]", "onBillingResult[600, 4, 2]"), calls());
	}
}
