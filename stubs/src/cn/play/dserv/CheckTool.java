// Stand-in for China Telecom's CheckTool (part of its billing SDK, not rebuilt).
package cn.play.dserv;

import android.content.Context;

public class CheckTool {
	/**
	 * Does nothing in this stub.
	 */
	public static void init(Context context) {
	}
}
