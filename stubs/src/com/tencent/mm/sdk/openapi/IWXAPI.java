// Stand-in for the WeChat app as the SDK reaches it (WeChat itself is not rebuilt). WeChat counts
// as installed when the package com.tencent.mm is on the device; a request sent to it is kept for
// the host, which answers by starting wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class IWXAPI {
	private final Context context;
	public String appId;
	public Object lastReq;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** An installed WeChat reports a level that supports pay; none reports 0. */
	public int getWXAppSupportAPI() {
		// Fixed value; the real SDK reads the level from the installed WeChat.
		return isWXAppInstalled() ? 0x22000001 : 0;
	}

	public boolean sendReq(Object req) {
		lastReq = req;
		return isWXAppInstalled();
	}
}
