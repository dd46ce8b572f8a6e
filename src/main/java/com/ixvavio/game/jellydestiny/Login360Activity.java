/*
 * Runs the 360 SDK login as soon as the activity is created: onCreate sets the static context,
 * initializes Matrix, then hands Matrix a login intent and the callback. The callback sends a
 * cancelled or failed login to app exit and any other result to MainActivity. The static context
 * is what the callback and isCancelLogin use to destroy the SDK and finish.
 */
package com.ixvavio.game.jellydestiny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class Login360Activity extends Activity {

	protected boolean mIsLandscape;
	protected String mAccessToken = null;
	private boolean mIsInOffline = false;

	/**
	 * Set in onCreate. The callback and isCancelLogin cast it to Activity, so it must hold this
	 * activity before Matrix calls back.
	 */
	public static Context context = null;
	public static Handler mHandler = new Handler();

	// login
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			if (isCancelLogin(data)) {
				Matrix.destroy(Login360Activity.context);
				((Activity) context).finish();
				System.exit(-1);
			} else {
				mIsInOffline = false;
				Intent intent = new Intent(Login360Activity.context,
						MainActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 初始化360 SDK
		Matrix.init(this);

		Intent intent = getLoginIntent(false);
		Matrix.execute(this, intent, mLoginCallback);

	}

	/**
	 * 构造带横竖屏属性的登录intent
	 * 
	 * @return intent
	 */
	private Intent getLoginIntent(boolean isLandscape) {
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandscape);
		// function_code固定为登录功能码
		intent.putExtra("function_code", 257);

		return intent;
	}

	/**
	 * 取消登录（errno为-1时退出程序）
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// A missing errno also reads as -1, so it counts as a cancel. Data that is not JSON
			// lands in the catch and returns false, which leads on to MainActivity.
			int errNo = json.optInt("errno", -1);
			if (-1 == errNo) {
				Toast.makeText(this, data, Toast.LENGTH_LONG).show();
				Matrix.destroy(Login360Activity.context);
				((Activity) context).finish();
				System.exit(-1);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// 程序的onDestroy方法内，调用Matrix的销毁接口
		// 通知360SDK做一些销毁工作
		Matrix.destroy(this);
		super.onDestroy();
	}
}
