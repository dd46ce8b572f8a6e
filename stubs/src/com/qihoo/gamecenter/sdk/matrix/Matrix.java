// Stand-in for the 360 SDK (sign-in service, not rebuilt). execute answers at once with a good
// login unless a test sets another reply, and keeps the request.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	public static String reply = "{\"errno\":0}";
	public static boolean initialized;
	public static Intent request;

	public static void init(Context context) {
		initialized = true;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		request = intent;
		// Replies at once; the 360 SDK first shows its sign-in screen.
		callback.onFinished(reply);
	}

	public static void destroy(Context context) {
		initialized = false;
	}
}
