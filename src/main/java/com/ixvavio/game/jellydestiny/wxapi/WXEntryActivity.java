/*
 * Receives WeChat SDK responses delivered as intents and passes each result back to the game. On
 * success, MainActivity.isWXTask picks the action: 1 stores the returned code in wxAccessToken and
 * posts message 1 to MainActivity.mHandler, and 2 reports share result 1. The activity finishes
 * after every response.
 */
package com.ixvavio.game.jellydestiny.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixvavio.game.jellydestiny.MainActivity;
import com.ixvavio.game.jellydestiny.util.AndroidCallGame;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		// A first launch and a redelivered intent both go through handleIntent.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		System.out.println("wxapi:activity destroy");
		super.onDestroy();
	}

	private void handleIntent(Intent intent) {
		// Every response, shares included, is parsed as SendAuth.Resp, and errCode 0 means
		// success.
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		System.out.println("wxapi:" + resp.errCode + ",code=" + resp.code
				+ ",state=" + resp.state);
		if (resp.errCode == 0) {
			MainActivity.isWXLogined = 1;
			if (MainActivity.isWXTask == 1) {
				System.out.println("wxapi login:" + resp.errCode);
				// 微信登陆
				MainActivity.wxAccessToken = resp.code;
				Message msg = new Message();
				msg.what = 1;
				MainActivity.mHandler.sendMessage(msg);
			}else if(MainActivity.isWXTask==2){
				//微信分享
				System.out.println("wxapi share:" + resp.errCode);
				if(resp.errCode==0){
					AndroidCallGame.onShareCallback(1);
				}else{
					AndroidCallGame.onShareCallback(2);
				}
			}
			// This is reached for any isWXTask value, including ones neither branch handles.
			finish();

		} else {
			System.out.println("wxapi cancel or fail:" + resp.errCode);
			// The login has ended, so loginByWX may ask again.
			MainActivity.isWXLogin = 0;
			// A failure always reports share result 2, even during a login.
			AndroidCallGame.onShareCallback(2);
			finish();
		}
	}

}
