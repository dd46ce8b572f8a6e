/*
 * Fires the KTPlay listeners that MainActivity registered and checks what reaches the game, the
 * toasts and the log. It then checks that GameCallAndroid opens KTPlay views only while KTPlay is
 * enabled.
 */
package com.ixvavio.game.jellydestiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvavio.game.jellydestiny.util.GameCallAndroid;
import com.ktplay.open.KTAccountManager;
import com.ktplay.open.KTPlay;
import com.ktplay.open.KTRewardItem;
import com.ktplay.open.KTUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class KTPlayTest extends GameHostTest {
	@Test
	public void eventsReachTheGame() {
		KTPlay.enabled = true;
		// Becoming available while enabled shows the interstitial.
		KTPlay.availabilityListener.onAvailabilityChanged(true);
		assertEquals("interstitial", KTPlay.shown);
		KTPlay.enabled = false;
		KTPlay.availabilityListener.onAvailabilityChanged(false);
		KTAccountManager.loginListener.onLoginStatusChanged(false, null);
		// The failed login adds no call; the list below holds only user 42's login.
		KTAccountManager.loginListener.onLoginStatusChanged(true, new KTUser("42", "jelly"));

		KTPlay.activityStatusListener.onActivityChanged(true);
		KTPlay.activityStatusListener.onActivityChanged(false);
		// The availability and login calls arrive at once, while the two activity-status calls are
		// posted to the main looper and appear only after idle.
		assertEquals(3, calls().size());
		idle();

		// A reward shows a toast and sends the item's second field and its count as onDataChange.
		KTPlay.rewardsListener.onDispatchRewards(new ArrayList<KTRewardItem>(Arrays.asList(new KTRewardItem("金币", "coin", 30))));
		assertEquals("获得奖励：金币 x 30", ShadowToast.getTextOfLatestToast());
		KTPlay.deepLinkListener.onDeepLink("jelly://gift");
		// A deep link is only shown as a toast; calls() gains nothing.
		assertEquals("jelly://gift", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("onKTPlayAvailability[1]", "onKTPlayAvailability[2]", "onKTPlayLogined[42, jelly]",
				"onNewMsgHit[1]", "onNewMsgHit[2]", "onDataChange[coin, 30]"), calls());

		KTPlay.appearListener.onAppear();
		KTPlay.disappearListener.onDisappear();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("KT");
		assertEquals("KTPlay Closed", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void gameOpensKTPlay() {
		GameCallAndroid.openKTPlay();
		// While disabled, nothing is shown.
		assertNull(KTPlay.shown);
		KTPlay.enabled = true;
		GameCallAndroid.openKTPlay();
		assertEquals("main", KTPlay.shown);
		GameCallAndroid.KTShowRedemptionView();
		assertEquals("redemption", KTPlay.shown);
		GameCallAndroid.showLeaderBoard();
		assertEquals("main", KTPlay.shown);
	}
}
