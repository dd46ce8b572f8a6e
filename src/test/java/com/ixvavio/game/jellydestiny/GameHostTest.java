/*
 * Base for the app's Robolectric tests. Before each test it registers a started DService's binder
 * for that component and runs MainActivity through setup. After each test it clears static fields
 * of MainActivity, KTPlay and DCAccount and the recorded game calls, so no test sees what an
 * earlier one left behind.
 */
package com.ixvavio.game.jellydestiny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dataeye.DCAccount;
import com.ixvavio.game.jellydestiny.util.DService;
import com.ixvavio.game.jellydestiny.util.ShadowAndroidCallGame;
import com.ktplay.open.KTPlay;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game's host as Android would, with DService served to its bindService. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHostTest {
	protected Application app;
	protected ActivityController<MainActivity> host;

	@Before
	public void startHost() {
		app = RuntimeEnvironment.getApplication();
		// Registered before the activity is set up, since the activity binds while it starts.
		serve(Robolectric.setupService(DService.class));
		// setup runs create, start, postCreate, resume and visible.
		host = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void resetStatics() {
		MainActivity.wxApi = null;
		MainActivity.isWXLogin = MainActivity.isWXLogined = MainActivity.isWXTask = 0;
		MainActivity.wxAccessToken = MainActivity.mLastShareMsg = null;
		KTPlay.enabled = false;
		KTPlay.shown = null;
		DCAccount.tags.clear();
		ShadowAndroidCallGame.calls.clear();
	}

	protected void serve(DService service) {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DService.class), service.onBind(null));
	}

	protected void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}

	protected void sim(String imsi) {
		// A null IMSI stands for no SIM.
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	protected static void idle() {
		// Runs work posted to the main looper, such as AsyncTask results and service connections.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> calls() {
		return ShadowAndroidCallGame.calls;
	}
}
