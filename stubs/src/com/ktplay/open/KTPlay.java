// Stand-in for the KTPlay community service (not rebuilt): it keeps the listeners it is given and
// its availability, so that a host can deliver the service's events through them, and the last
// view it was asked to show.
package com.ktplay.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class KTPlay {
	public static String appKey, appSecret, shown;
	public static boolean enabled, resumed;
	public static OnAvailabilityChangedListener availabilityListener;
	public static OnAppearListener appearListener;
	public static OnDisappearListener disappearListener;
	public static OnActivityStatusChangedListener activityStatusListener;
	public static OnDispatchRewardsListener rewardsListener;
	public static OnDeepLinkListener deepLinkListener;

	public interface OnAvailabilityChangedListener {
		void onAvailabilityChanged(boolean available);
	}

	public interface OnAppearListener {
		void onAppear();
	}

	public interface OnDisappearListener {
		void onDisappear();
	}

	public interface OnActivityStatusChangedListener {
		void onActivityChanged(boolean hasNewActivity);
	}

	public interface OnDispatchRewardsListener {
		void onDispatchRewards(ArrayList<KTRewardItem> rewards);
	}

	public interface OnDeepLinkListener {
		void onDeepLink(String linkContent);
	}

	/**
	 * Only stores the keys; unlike KTPlay, it contacts no server, and availability stays false
	 * until a host sets enabled.
	 */
	public static void startWithAppKey(Context context, String key, String secret) {
		appKey = key;
		appSecret = secret;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Records the view name only; KTPlay would open its community screen.
	 */
	public static void show() {
		shown = "main";
	}

	public static void showInterstitialNotification() {
		shown = "interstitial";
	}

	public static void showRedemptionView() {
		shown = "redemption";
	}

	public static void onResume(Activity activity) {
		resumed = true;
	}

	public static void onPause(Activity activity) {
		resumed = false;
	}

	public static void setOnAvailabilityChangedListener(OnAvailabilityChangedListener l) {
		availabilityListener = l;
	}

	public static void setOnAppearListener(OnAppearListener l) {
		appearListener = l;
	}

	public static void setOnDisappearListener(OnDisappearListener l) {
		disappearListener = l;
	}

	public static void setOnActivityStatusChangedListener(OnActivityStatusChangedListener l) {
		activityStatusListener = l;
	}

	public static void setOnDispatchRewardsListener(OnDispatchRewardsListener l) {
		rewardsListener = l;
	}

	public static void setOnDeepLinkListener(OnDeepLinkListener l) {
		deepLinkListener = l;
	}
}
