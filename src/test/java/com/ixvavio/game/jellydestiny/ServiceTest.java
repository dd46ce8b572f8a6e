/*
 * Checks DService, the game's bound and started service. MainActivity forwards only some
 * userDataChange keys, and only once it is bound. A started DService posts one reminder
 * notification when the game is in the background and the record time is more than an hour old. A
 * connectivity broadcast schedules a repeating alarm whose broadcast starts DService only when it
 * is not already running. Times are stored in the user preferences in seconds.
 */
package com.ixvavio.game.jellydestiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixvavio.game.jellydestiny.util.DService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

public class ServiceTest extends GameHostTest {
	/**
	 * Seconds, like the stored times, fixed once for the class so that every offset below is
	 * relative to it.
	 */
	private static final long NOW = System.currentTimeMillis() / 1000;

	/**
	 * Records the forwarded keys instead of handling them, so the test can see which keys arrive.
	 */
	public static class RecordingService extends DService {
		static final List<String> keys = new ArrayList<String>();

		@Override
		public void userDataChanged(String key, Object data) {
			keys.add(key);
		}
	}

	private SharedPreferences user() {
		return app.getSharedPreferences("user", 0);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Starts DService with these stored times; its timer passes 10 s later. */
	private void remind(long recordTime, long popTime, boolean front) {
		user().edit().putLong("recordtime", recordTime).putLong("poptime", popTime).commit();
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
		game.processName = app.getPackageName();
		// Foreground or cached importance decides whether the game counts as in front.
		game.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game));
		Robolectric.buildService(DService.class).create().startCommand(0, 1);
	}

	@Test
	public void recordTimeIsStored() {
		host.get().userDataChange("recordtime", NOW);
		assertEquals(NOW, user().getLong("recordtime", 0));
	}

	@Test
	public void onlyListedKeysAreForwardedOnceBound() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
		game.get().userDataChange("recordtime", NOW);
		// Not bound yet, so nothing is stored. The value is not kept for later either, since
		// RecordingService's list below starts with the loop's keys.
		assertEquals(0, user().getLong("recordtime", 0));

		// Replaces the binder for DService's component before start binds, so the activity
		// connects to RecordingService.
		serve(Robolectric.setupService(RecordingService.class));
		game.start();
		// Delivers the service connection.
		idle();
		for (String key : new String[] { "strengthQuanity", "recordtime", "spriteunlockkey1", "lifekey2",
				"producetimekey3", "coins", "totallifekey" }) {
			game.get().userDataChange(key, 1);
		}
		// coins and totallifekey are dropped; the numbered keys pass.
		assertEquals(Arrays.asList("strengthQuanity", "recordtime", "spriteunlockkey1", "lifekey2", "producetimekey3"),
				RecordingService.keys);
	}

	@Test
	public void reminderIsPostedAnHourAfterTheRecord() throws Exception {
		// 3700 s is past the hour.
		remind(NOW - 3700, 0, false);
		// Polls for up to 200 × 100 ms, which is 20 s, to cover the timer's delay.
		for (int i = 0; i < 200 && notifications().isEmpty(); i++) {
			Thread.sleep(100);
		}
		Notification reminder = notifications().get(0);
		assertEquals("果冻奇缘", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("体力已回满,来继续果冻奇缘之旅吧", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		// The pop time is moved to the time of posting.
		assertTrue(user().getLong("poptime", 0) >= NOW);
	}

	@Test
	public void noReminderInFrontOrTooSoon() throws Exception {
		remind(NOW - 7200, 0, true);
		// Each 11 s wait outlasts the timer. The three cases are the game in front, a record only
		// 3500 s old, and a pop time seven hours back.
		Thread.sleep(11000);
		remind(NOW - 3500, 0, false);
		Thread.sleep(11000);
		remind(NOW - 7200, NOW - 7 * 3600, false);
		Thread.sleep(11000);
		assertTrue(notifications().isEmpty());
		// With no reminder, the stored pop time is left unchanged.
		assertEquals(NOW - 7 * 3600, user().getLong("poptime", 0));
	}

	@Test
	public void keepAliveAlarmStartsTheService() {
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// Repeats every 60 000 ms on elapsed time, waking the device.
		assertEquals(60 * 1000, alarm.getIntervalMs());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("arui.alarm.action", fired.getAction());

		// Cleared so the next check sees only a service started by the alarm's broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(fired);
		idle();
		assertEquals(DService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, DService.class);
		// With DService listed as running, the receiver starts nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(new ArrayList<ActivityManager.RunningServiceInfo>(Arrays.asList(running)));
		app.sendBroadcast(fired);
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
