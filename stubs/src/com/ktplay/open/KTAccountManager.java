// Stand-in for KTPlay's account manager (part of the KTPlay service, not rebuilt): no one is
// logged in until a host sets the account.
package com.ktplay.open;

public class KTAccountManager {
	public static KTUser account;
	public static OnLoginStatusChangedListener loginListener;

	public interface OnLoginStatusChangedListener {
		void onLoginStatusChanged(boolean isLogined, KTUser user);
	}

	public static boolean isLoggedIn() {
		return account != null;
	}

	public static KTUser currentAccount() {
		return account;
	}

	/**
	 * Only stored; this stub never calls it itself.
	 */
	public static void setLoginStatusChangedListener(OnLoginStatusChangedListener l) {
		loginListener = l;
	}
}
