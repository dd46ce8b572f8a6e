// Stand-in for the WeChat SDK's login messages (WeChat itself is not rebuilt). WeChat's answer
// comes in the extras "errCode" (int), "code" and "state".
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class SendAuth {
	public static class Req {
		public String scope, state;
	}

	public static class Resp {
		public int errCode;
		public String code, state;

		public Resp(Bundle bundle) {
			errCode = bundle.getInt("errCode");
			code = bundle.getString("code");
			state = bundle.getString("state");
		}
	}
}
