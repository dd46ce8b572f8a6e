// Stand-in for China Mobile's billing SDK (a billing service, not rebuilt): it keeps the last
// request and answers unpaid (2).
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	public static String lastPayCode, lastCpParam;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String payCode,
			String cpParam, IPayCallback callback) {
		lastPayCode = payCode;
		lastCpParam = cpParam;
		// Fails at once without charging, unlike the real SDK's payment flow.
		callback.onResult(2, payCode, "unpaid");
	}
}
