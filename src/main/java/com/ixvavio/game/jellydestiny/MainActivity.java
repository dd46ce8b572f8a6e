/*
 * The game activity for this Cocos2d-x app: onCreate starts the payment, KTPlay, DCAgent and WXAPI
 * SDKs, and onStart starts and binds DService. KTPlay events reach the game through
 * AndroidCallGame, and game data changes reach DService through userDataChange. Static fields let
 * code without an instance reach the activity, its context and the WXAPI object. mSc is built in
 * onCreate, and onStart and onDestroy both use it, so the lifecycle order matters.
 */
package com.ixvavio.game.jellydestiny;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.play.dserv.CheckTool;

import com.ixvavio.game.jellydestiny.ktplay.KTConfig;
import com.ixvavio.game.jellydestiny.util.AndroidCallGame;
import com.ixvavio.game.jellydestiny.util.DService;
import com.ixvavio.game.jellydestiny.util.GameCallAndroid;
import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCConfigParams;
import com.ktplay.open.KTAccountManager;
import com.ktplay.open.KTPlay;
import com.ktplay.open.KTRewardItem;
import com.ktplay.open.KTUser;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;
import com.unipay.account.UnipayAccountPlatform;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends Cocos2dxActivity {

		private static final String TAG = "KT";
		/**
		 * Read from manifest meta-data in onCreate; getInt gives 0 for a missing key, and both
		 * stay 0 if the package lookup throws.
		 */
		public static int  channelId,contentId;
		public static Activity mainActivity;
		public static Context mContext;
		public static IWXAPI wxApi;
		public static String wxAccessToken;
		public static int isWXLogin = 0;
		public static int isWXLogined = 0;
		public static int isWXTask = 0;
		/**
		 * Reset on each onCreate and set true only in onServiceConnected; userDataChange checks it
		 * so that it never touches dService before the binding delivers it.
		 */
		private static boolean serviceBind;
		
		/**
		 * mHandler reads these two, so anyone sending it a message must set them first.
		 */
		public static int mLastShareFlag;
		public static String mLastShareMsg;
		
		public static int mLastRechargeType;
		public static int mLastRechargeAmount;
		
		/**
		 * Every message, whatever its what value, replays shareToSNS with the last stored share
		 * flag and message.
		 */
		public static Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				System.out.println("wxapi:handlemsg:"+msg.what);
				GameCallAndroid.shareToSNS(mLastShareFlag, mLastShareMsg);
			};
		};
		
		/**
		 * Null until onServiceConnected hands over the instance from the binder.
		 */
		private static DService dService;
		/**
		 * Built in onCreate, then used by bindService in onStart and unbindService in onDestroy.
		 */
		ServiceConnection mSc;

	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	// Each new activity instance overwrites these statics, so they always point to the
	    	// latest one.
	    	mainActivity=this;
	    	mContext=this;
	    	serviceBind=false;
	    	//移动初始化
			GameInterface.initializeApp(this);
			//电信初始化
			EgamePay.init(this);
			CheckTool.init(this);

			//------------KTPlayer Init------------------------
	    	KTPlay.startWithAppKey(this, KTConfig.APP_KEY, KTConfig.APP_SECRET);
	    	// The KTPlay listeners are registered right after startWithAppKey, before any KTPlay
	    	// callback from this activity is needed.
	    	setKTListeners();

	    	//------------- Dataeye Data Analysis -----------------
	    	String DC_APPID="";
			ApplicationInfo appInfo;
			// Only NameNotFoundException is caught; if it is thrown, the ids stay 0 and DC_APPID
			// keeps its initial value for initConfig.
			try {
				appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				channelId = appInfo.metaData.getInt("DC_CHANNEL");
				contentId = appInfo.metaData.getInt("DC_CID");
				DC_APPID = appInfo.metaData.getString("DC_APPID");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		   	DCAgent.setReportMode(1);
		   	//******************************************************************************
		   	//*  DCAgent标准对象初始化
		   	//*  params：ctx 用户上下文
		   	//*        appKey  DC_APPID
		   	//*        channel  渠道ID 
		   	//*******************************************************************************  	
		   	DCAgent.initConfig(this, DC_APPID,""+channelId);
	    	
	    	//------------------Custom parameters -----------------
		   	DCConfigParams.setConfigParamsUpdateListener(new ConfigParamsUpdateListener() {
	    		public void callback(){
	    			DCConfigParams.getParameterString("J-R-2183", "ABC");
	    		}
	    	});
		   	// The listener is set before update so that its callback is already in place when the
		   	// config parameters arrive.
		   	DCConfigParams.update();

			// wxApi is static, so it is created and registered once per process, and later
			// activity instances reuse it.
			if (wxApi==null) {
				// 通过WXAPIFactory工厂，获取IWXAPI的实例	
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
				// 将appid注册到微信
				wxApi.registerApp("YOUR_WX_APP_ID");
			}
			// Tags the DCAgent account by whether the WX app is installed on the device.
			if (!wxApi.isWXAppInstalled()) {
				DCAccount.addTag("微信","无");
				System.out.println("Not Installed WX");
			} else {
				DCAccount.addTag("微信","有");
				System.out.println("Installed WX");
			}
			
			// "payed" comes from Cocos2dx stored data with a default of false; a tag is added only
			// when it is not set.
			if (!Cocos2dxHelper.getBoolForKey("payed", false)) {
				DCAccount.addTag("付费","无");
			}
			
			//服务
			mSc=new ServiceConnection() {
	            // The cast works because DService.onBind returns its in-process LocalBinder.
	            public void onServiceConnected(ComponentName name, IBinder service) {
	            	Log.d(TAG, "service connected");
	                // 连接上service后
	                DService.LocalBinder binder = (DService.LocalBinder) service;
	                dService = binder.getService();
	                dService.activityBind();
	                serviceBind=true;
	            }
	            public void onServiceDisconnected(ComponentName name) {
	            	Log.d(TAG, "service disconnected");
	            }
	        };
	    }
	    
		/**
		 * Only the stamina and record-time keys and the three key prefixes are passed on, and
		 * changes that arrive before the service connects are dropped. For example, key "lifekey3"
		 * is forwarded, but DService acts only on "recordtime".
		 */
		@Override
		public void userDataChange(String key,Object value){
			System.out.println("DataChange "+key+"="+value.toString());
			if (key.equals("strengthQuanity") || key.equals("recordtime")) {
				if (serviceBind) {
					dService.userDataChanged(key, value);
				}
			} else if (key.startsWith("spriteunlockkey") || key.startsWith("lifekey") || key.startsWith("producetimekey")) {
				if (serviceBind) {
					dService.userDataChanged(key, value);  
				}				
			}
		}
		/**
		 * onStart runs again on each return to the foreground, so startService and bindService
		 * repeat; DService creates its timer only on the first onStart.
		 */
		@Override
        protected void onStart()
        {
            super.onStart();
            
            // Started as well as bound, so the service keeps running apart from the binding.
            Intent service = new Intent(getApplicationContext(), DService.class);  
            startService(service);  
            //绑定服务
            bindService(service, mSc, Context.BIND_AUTO_CREATE);  
        }

	    /**
	     * Each SDK gets the resume call here and the matching pause call in onPause, keeping their
	     * session tracking paired.
	     */
	    protected void onResume() {
	    	super.onResume();
	    	KTPlay.onResume(this);
	    	DCAgent.onResume(this);
	    	Utils.getInstances().onResume(this);
	    }

	    protected void onPause() {
	    	super.onPause();
	    	KTPlay.onPause(this);
	    	DCAgent.onPause(this);
	    	Utils.getInstances().onPause(this);
	    }

		/**
		 * The Unipay SDK is exited only if an instance exists, and the binding made in onStart is
		 * released.
		 */
		protected void onDestroy() {
			super.onDestroy();
			if (UnipayAccountPlatform.getInstance() != null) {
				UnipayAccountPlatform.getInstance().exitSDK();
			}
			unbindService(mSc);
		}
		
		/**
		 * Registers every KTPlay callback; most of them forward to the native game through
		 * AndroidCallGame.
		 */
		private void setKTListeners() {
			//KTPlay可用性监听
			KTPlay.OnAvailabilityChangedListener availabilityListener = new KTPlay.OnAvailabilityChangedListener() {
				public void onAvailabilityChanged(boolean available) {
					// Checks KTPlay.isEnabled() rather than the available argument; the game gets
					// 1 for enabled and 2 for disabled.
					if (KTPlay.isEnabled()) {
						System.out.println("KTPlayer Enable");
						KTPlay.showInterstitialNotification();
						AndroidCallGame.onKTPlayAvailability(1);
					} else {
						System.out.println("KTPlayer Disable");
						AndroidCallGame.onKTPlayAvailability(2);
					}
				}
			};
			KTPlay.setOnAvailabilityChangedListener(availabilityListener);
			
			//KTPlay登录后结果监听
			// The login listener is registered only when nobody is logged in at startup. An
			// already logged-in user is logged but not reported to the game.
			if (KTAccountManager.isLoggedIn()) {
				KTUser user = KTAccountManager.currentAccount();	//获取当前用户信息
				System.out.println("KTPlayer UserId Logined:" + user.getUserId());
			} else {
				System.out.println("KTPlayer Not Logined");	
				KTAccountManager.OnLoginStatusChangedListener loginListener = new KTAccountManager.OnLoginStatusChangedListener() {
					public void onLoginStatusChanged(boolean isLogined,	KTUser user) {
						if (isLogined) {
							System.out.println("KTPlayer UserId Login change:" + user.getUserId()+","+user.getNickname()); 
							AndroidCallGame.onKTPlayLogined(user.getUserId(), user.getNickname());	//通知游戏玩家已登录
						}
					}
				};
				KTAccountManager.setLoginStatusChangedListener(loginListener);	//设置KTPlay的登录结果监听

			}
			
			//KTPlay打开监听
			KTPlay.OnAppearListener ktappearListener = new KTPlay.OnAppearListener() {
				public void onAppear() {
					Log.i(TAG,"KTPlay Opened");
				}
			};
			KTPlay.setOnAppearListener(ktappearListener);
			
			//KTPlay关闭监听
			KTPlay.OnDisappearListener ktdisappearListener = new KTPlay.OnDisappearListener() {
				public void onDisappear() {
					Log.i(TAG,"KTPlay Closed");
				}
			};	
			KTPlay.setOnDisappearListener(ktdisappearListener);

			//KT红点消息通知监听，在主线程通知游戏
			KTPlay.OnActivityStatusChangedListener activityStatusChangedListener =  new KTPlay.OnActivityStatusChangedListener() {  
				// The callback may arrive off the main thread, so a main-looper Handler runs the
				// notification to the game there (1 shows the hint, 2 hides it).
				public void onActivityChanged(final boolean hasNewActivity) {
					Handler handler=new Handler(Looper.getMainLooper(),new Handler.Callback() {
						public boolean handleMessage(Message msg) {
							if (hasNewActivity) {
								//game->show KT hint
								AndroidCallGame.onNewMsgHit(1);
							} else {
								//game->hide KT hint
								AndroidCallGame.onNewMsgHit(2);
							}
							// Returning false lets the Handler's own handleMessage run as well;
							// that method is not overridden here.
							return false;
						}
					});
					handler.sendEmptyMessage(0);
				}
			};
			KTPlay.setOnActivityStatusChangedListener(activityStatusChangedListener);
			KTPlay.OnDispatchRewardsListener onDispatchRewardsListener = new KTPlay.OnDispatchRewardsListener() {
				public void onDispatchRewards(final ArrayList<KTRewardItem> rewards) {
					// Each reward shows a toast and is passed to the game as its type id and an
					// int-narrowed value.
					for(KTRewardItem reward : rewards) {
						String message = String.format(getString(R.string.dispatch_reward), reward.getName(), reward.getValue());
						Toast toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG);
						// 显示Toast消息
						toast.show();	
						AndroidCallGame.onDataChange(reward.getTypeId(), (int)reward.getValue());
					}				
				}
			};
			KTPlay.setOnDispatchRewardsListener(onDispatchRewardsListener);
			KTPlay.OnDeepLinkListener deeplinklistener = new KTPlay.OnDeepLinkListener() {
				// The deep link is only shown and logged; it is not passed to the game.
				public void onDeepLink(String linkContent) {
					Toast toast = Toast.makeText(MainActivity.this, linkContent, Toast.LENGTH_SHORT);
					// 显示Toast消息
					toast.show();
					System.out.println("-------DeepLink:"+linkContent);
				}
			};
			KTPlay.setOnDeepLinkListener(deeplinklistener);
		}
}
