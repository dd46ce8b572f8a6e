// Stand-in for China Telecom's billing SDK (a billing service, not rebuilt): it keeps the last
// request and answers unpaid.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	public static Map<String, String> lastParams;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		lastParams = params;
		// Fails at once instead of running a payment.
		listener.payFailed(params, -1);
	}
}
