/*
 * Launches the app the way the home screen would. It resolves the manifest's launch intent, sets
 * that activity up and takes the activity it started. It then serves DService to binding, brings
 * that activity to resumed and runs the main looper. It asserts nothing, so it fails only on an
 * exception.
 */
package com.ixvavio.game.jellydestiny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixvavio.game.jellydestiny.util.DService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// The launcher class is found by name from the launch intent, which is then passed as the
		// activity's intent.
		Robolectric.buildActivity(launcher, launch).setup();

		// The login's answer started the game's host; DService is served to its bindService.
		Intent main = shadowOf(app).getNextStartedActivity();
		DService service = Robolectric.setupService(DService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DService.class), service.onBind(null));
		// Stops at resume, without setup's postCreate and visible steps.
		Robolectric.buildActivity((Class<? extends Activity>) Class.forName(main.getComponent().getClassName()), main)
				.create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + main.getComponent().getShortClassName());
	}
}
