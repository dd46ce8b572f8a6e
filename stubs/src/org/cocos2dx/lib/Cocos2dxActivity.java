// Stand-in for the Cocos2d-x engine's host activity (the engine and its GL view are not in this repo).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cocos2d-x would also load native code and a GL view.
		sContext = this;
	}

	/** The engine's hook for a change in the game's stored data; the host overrides it. */
	public void userDataChange(String key, Object value) {
	}
}
