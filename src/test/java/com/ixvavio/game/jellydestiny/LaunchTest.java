/*
 * Checks the app's start-up. Login360Activity prepares Matrix and starts MainActivity.
 * MainActivity initializes KTPlay, DCAgent and the WeChat API, and tags the account by whether
 * WeChat is installed and whether the player has paid. Lifecycle calls reach the SDKs, and
 * restartGame reopens the launcher.
 */
package com.ixvavio.game.jellydestiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.ixvavio.game.jellydestiny.ktplay.KTConfig;
import com.ixvavio.game.jellydestiny.util.GameCallAndroid;
import com.ixvavio.game.jellydestiny.wxapi.Constants;
import com.ktplay.open.KTPlay;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unicom.dcLoader.Utils;
import com.unipay.account.UnipayAccountPlatform;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends GameHostTest {
	@Test
	public void loginOpensTheGameHost() {
		Robolectric.buildActivity(Login360Activity.class).setup();
		assertTrue(Matrix.initialized);
		assertEquals(257, Matrix.request.getIntExtra("function_code", 0));
		assertFalse(Matrix.request.getBooleanExtra("screen_orientation", true));
		// The login starts MainActivity with no further input from the test.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hostStartsTheSdks() {
		assertEquals(KTConfig.APP_KEY, KTPlay.appKey);
		assertEquals("YOUR_DC_APPID", DCAgent.appId);
		assertEquals("1", DCAgent.channel);
		assertEquals(Constants.APP_ID, MainActivity.wxApi.appId);
		assertEquals("无", DCAccount.tags.get("微信"));
		// Without WeChat and without the payed flag, both tags read 无.
		assertEquals("无", DCAccount.tags.get("付费"));

		// Cleared so that only the second activity's tags are checked.
		DCAccount.tags.clear();
		installWeChat();
		app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).edit().putBoolean("payed", true).commit();
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals("有", DCAccount.tags.get("微信"));
		// With payed set, the 付费 tag is not written at all.
		assertFalse(DCAccount.tags.containsKey("付费"));
	}

	@Test
	public void lifecycleReachesTheSdks() {
		assertTrue(KTPlay.resumed && DCAgent.inSession && Utils.getInstances().resumed);
		host.pause();
		// Pausing alone undoes all three.
		assertFalse(KTPlay.resumed || DCAgent.inSession || Utils.getInstances().resumed);
		host.stop().destroy();
		assertTrue(UnipayAccountPlatform.getInstance().exited);
	}

	@Test
	public void restartGameOpensTheLauncher() {
		GameCallAndroid.restartGame();
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(Login360Activity.class.getName(), restart.getComponent().getClassName());
		// Exactly CLEAR_TOP, with no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
	}
}
