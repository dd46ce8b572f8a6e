// Stand-in for Unicom's billing SDK (a billing service, not rebuilt): it keeps the last pay code
// and whether the host is resumed, and answers unpaid (flag 2).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	private static final Utils INSTANCE = new Utils();
	public String lastPayCode;
	public boolean resumed;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void onResume(Context context) {
		resumed = true;
	}

	public void onPause(Context context) {
		resumed = false;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		lastPayCode = payCode;
		// Calls back at once with no payment screen, unlike Unicom's SDK.
		listener.PayResult(payCode, 2, 0, "unpaid");
	}
}
