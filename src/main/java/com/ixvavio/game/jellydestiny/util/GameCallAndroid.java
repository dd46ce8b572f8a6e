/*
 * Bridges the cocos2d-x game to Android services through static methods: version lookup, KTPlay
 * windows, WeChat login, sharing and payment, exiting or restarting, network and SIM checks.
 * Almost everything runs through shared static state in MainActivity (mContext, wxApi, mHandler,
 * the WeChat login and task flags, the last recharge values). Recharge is the purchase entry
 * point. It saves the product and amount, works out the carrier from the IMSI, and sends the
 * purchase to MIGU, Wo or EGame billing. A carrier failure, or an unknown carrier, falls back to
 * WeChat pay when WeChat is installed. Results go back to the game through
 * AndroidCallGame.onBillingResult with status 1 for success and 2 or 3 otherwise.
 */
package com.ixvavio.game.jellydestiny.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ixvavio.game.jellydestiny.MainActivity;
import com.ixvavio.game.jellydestiny.R;
import com.ixvavio.game.jellydestiny.wxapi.GetPrepayIdTask;
import com.dataeye.DCAgent;
import com.ktplay.open.KTPlay;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.unicom.dcLoader.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Holds no instance state; all members are static and read or write MainActivity's static fields,
 * so MainActivity must be set up before any method here is called.
 */
public class GameCallAndroid {
	/**
	 * Returns the installed package's versionCode, or -1 when the package lookup throws, since the
	 * failure is swallowed and verCode keeps its starting value.
	 */
	public static int getLocalVersionCode() {
		int verCode = -1;
		try {
			String pName = MainActivity.getContext().getPackageName();
			verCode = MainActivity.mContext.getPackageManager().getPackageInfo(
					pName, 0).versionCode;
			System.out.println("getLocalVersionCode:" + verCode);
		} catch (Exception e) {

		}
		return verCode;
	}

	/**
	 * Returns the installed package's versionName in the same way, giving an empty string when the
	 * lookup throws.
	 */
	public static String getLocalVersionStr() {
		String verCode = "";
		try {
			String pName = MainActivity.getContext().getPackageName();
			verCode = MainActivity.mContext.getPackageManager().getPackageInfo(
					pName, 0).versionName;
			System.out.println("getLocalVersionCode:" + verCode);
		} catch (Exception e) {

		}
		return verCode;
	}

	/**
	 * Opens the KTPlay main window only when KTPlay reports itself enabled; otherwise it only
	 * logs.
	 */
	public static void openKTPlay() {
		System.out.println("KTPlay Open Main Window");
		if (KTPlay.isEnabled()) {
			System.out.println("KTPlay is enable");
			KTPlay.show();
		} else {
			System.out.println("KTPlay is disable");
		}
	}

	/**
	 * Unlike openKTPlay, this calls KTPlay.show without checking isEnabled.
	 */
	public static void showLeaderBoard() {
		KTPlay.show();
	}

	/**
	 * Returns an int rather than a boolean (1 installed, 0 not), matching the int-returning style
	 * of the other entry points.
	 */
	public static int isInstalledWX() {
		if (MainActivity.wxApi.isWXAppInstalled()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 when no auth request was sent (already logged in, a login already in progress, or
	 * WeChat not installed) and 2 when a SendAuth request went out.
	 */
	public static int loginByWX() {
		int login = 1;
		// Either flag blocks a new request, so repeated calls while a login is pending send
		// nothing and return 1.
		if (MainActivity.isWXLogined == 1 || MainActivity.isWXLogin > 0) {
			login = 1;
		} else {
			// Both flags are set before the install check, so they stay set even when WeChat turns
			// out not to be installed.
			MainActivity.isWXLogin = 1;
			MainActivity.isWXTask = 1;
			if (!MainActivity.wxApi.isWXAppInstalled()) {
				login = 1;
				System.out.println("Not Installed WX");
			} else {
				System.out.println("Installed WX");
				// Asks for the snsapi_userinfo scope; the answer arrives asynchronously through
				// wxApi rather than through this return value.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				MainActivity.wxApi.sendReq(req);
				login = 2;
			}
		}

		return login;
	}

	public static void KTShowRedemptionView() {
		KTPlay.showRedemptionView();
	}

	/**
	 * Reports status 2 to the game at once when WeChat is missing. It shares directly when logged
	 * in; otherwise it saves the share and starts a login instead of sharing.
	 */
	public static void shareToSNS(int flag, String sharedMsg) {
		System.out.println("wx wechatShare:" + flag + ",status="
				+ MainActivity.isWXLogined);
		if (!MainActivity.wxApi.isWXAppInstalled()) {
			AndroidCallGame.onShareCallback(2);
		} else {
			if (MainActivity.isWXLogined == 1) {
				wechatShare(flag, sharedMsg);
			} else {
				// The share flag and message are kept in MainActivity fields because this call
				// only starts a login and does not share.
				MainActivity.mLastShareFlag = flag;
				MainActivity.mLastShareMsg = sharedMsg;
				// Clearing isWXLogin first keeps loginByWX from stopping early on a stale
				// in-progress flag; isWXLogined still blocks it if already set.
				MainActivity.isWXLogin = 0;
				loginByWX();
			}
		}
	}

	private static void wechatShare(int flag, String sharedMsg) {
		System.out.println("wx wechatShare");
		// Sets the pending WeChat task to 2, where loginByWX sets 1, so the shared flag shows
		// which kind of request went out last.
		MainActivity.isWXTask = 2;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example";

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "果冻奇缘";
		msg.description = sharedMsg;
		Bitmap thumb = BitmapFactory.decodeResource(MainActivity.mainActivity
				.getResources(), R.drawable.icon128);
		msg.setThumbImage(thumb);

		System.out.println("wx wechatShare ready to send");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so each request gets a
		// fresh value.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A flag of 0 shares to a chat session; any other value, for example 1, posts to the
		// timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		boolean ret = MainActivity.wxApi.sendReq(req);
		System.out.println("wx wechatShare sent:" + ret);
	}

	/**
	 * Posted to the main handler so the teardown runs on its thread. The game is told first, then
	 * the analytics agent, then the activity finishes and the process exits. System.exit must stay
	 * last, because nothing after it runs.
	 */
	public static void showExitDialog() {
		MainActivity.mHandler.post(new Runnable() {
			public void run() {
				AndroidCallGame.onExit();
				DCAgent.onKillProcessOrExit();
				Activity activity = (Activity) MainActivity.mContext;
				activity.finish();
				System.exit(0);
			}
		});
	}

	/**
	 * Relaunches the app's own launch activity with FLAG_ACTIVITY_CLEAR_TOP and always returns 0;
	 * the result arrives through the relaunch, not the return value.
	 */
	public static int restartGame() {
		Intent intent = MainActivity.mContext.getPackageManager()
				.getLaunchIntentForPackage(
						MainActivity.mContext.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainActivity.mContext.startActivity(intent);
		return 0;
	}

	/**
	 * Wo billing path. Only amount and productId are used: productId picks the pay code and, with
	 * amount, is echoed back in the billing result.
	 */
	private static int RechargeByWo(int appUserId, final int amount,
			String orderId, String extraParam, String extraParam2,
			final int productId, int rechType) {
		((Activity) MainActivity.mContext).runOnUiThread(new Runnable() {
			public void run() {
				// productIds without a case, such as 5 or 9, keep this default code; for example
				// productId 3 maps to "004".
				String payCode = "001";
				switch (productId) {
				case 1: {
					payCode = "006";
					break;
				}
				case 2: {
					payCode = "005";
					break;
				}
				case 3: {
					payCode = "004";
					break;
				}
				case 4: {
					payCode = "009";
					break;
				}
				case 6: {
					payCode = "008";
					break;
				}
				case 7: {
					payCode = "007";
					break;
				}
				case 8: {
					payCode = "010";
					break;
				}
				case 10: {
					payCode = "001";
					break;
				}
				case 11: {
					payCode = "003";
					break;
				}
				case 12: {
					payCode = "002";
					break;
				}
				}
				Utils.getInstances().pay(MainActivity.mContext, payCode,
						new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String paycode, int flag,
									int flag2, String error) {
								System.out
										.println("UnipayPayResult:" + paycode
												+ ",flag=" + flag + ",flag2="
												+ flag2 + ",error=" + error);
								// 1 = success, 2 = failure, 3 = cancelled
								switch (flag) {
								case 1:
									AndroidCallGame.onBillingResult(amount,
											productId, 1);
									break;
								case 2:
									// On failure the saved recharge is retried through WeChat pay.
									// In that branch no failure is reported here, and the WeChat
									// result stands in for it.
									if (isInstalledWX() == 1) {
										RechargeByWeiXin(
												MainActivity.mLastRechargeType,
												MainActivity.mLastRechargeAmount);
									} else {
										AndroidCallGame.onBillingResult(amount,
												productId, 2);
									}
									break;
								case 3:
									AndroidCallGame.onBillingResult(amount,
											productId, 3);
									break;
								default:
									break;
								}
							}
						});

			}
		});
		return 0;
	}

	/**
	 * Returns the subscriber id, an empty string if the lookup throws, or null if the platform has
	 * none. The context argument is not read; MainActivity.mContext is used.
	 */
	private static String getIMSI(Context context) {

		String imsi = "";

		try {

			TelephonyManager telmanager = (TelephonyManager) MainActivity.mContext
					.getSystemService(Activity.TELEPHONY_SERVICE);

			imsi = telmanager.getSubscriberId();

			return imsi;

		} catch (Exception e) {

			e.printStackTrace();

		}
		return imsi;

	}

	/**
	 * Maps the IMSI's leading digits to a carrier type from 1 to 4, or 0 when the IMSI is null,
	 * empty or has no listed prefix. For example, "46001..." gives 2.
	 */
	public static int getCarrierType(Context context) {// get carrier type by IMSI
		int carrierType = 0;
		String IMSI = getIMSI(context);

		// The null check matters because getSubscriberId can return null; an empty string instead
		// falls through every startsWith test and stays 0.
		if (IMSI != null) {

			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {

				// 中国移动

				carrierType = 1;

			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {

				// 中国联通

				carrierType = 2;

			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {

				// 中国电信

				carrierType = 3;

			} else if (IMSI.startsWith("46020")) {

				// 中国铁通

				carrierType = 4;

			}

		}
		return carrierType;
	}

	/**
	 * Same mapping as the Context overload, reading MainActivity.mContext. Recharge uses this one
	 * to route purchases, so changing the prefix table changes which billing SDK runs.
	 */
	public static int getCarrierType() {// get carrier type by IMSI
		int carrierType = 0;
		String IMSI = getIMSI(MainActivity.mContext);

		if (IMSI != null) {

			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {

				// 中国移动

				carrierType = 1;

			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {

				// 中国联通

				carrierType = 2;

			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {

				// 中国电信

				carrierType = 3;

			} else if (IMSI.startsWith("46020")) {

				// 中国铁通

				carrierType = 4;

			}
		}

		return carrierType;
	}

	/**
	 * MIGU billing path. The callback is built first and then handed to doBilling inside the
	 * UI-thread runnable; it reports the result to the game and shows a toast.
	 */
	public static int RechargeByMIGU(int appUserId, final int amount,
			String orderId, String extraParam, String extraParam2,
			final int productId, int rechType) {
		final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			public void onResult(int resultCode, String billingIndex,
					Object obj) {

				String result = "";
				// 1 = success, 2 = failure, anything else = cancelled
				switch (resultCode) {
				case 1:
					// Result 1 is always reported to the game as success; an obj of "10" only
					// changes the toast text.
					if ("10".equals(obj.toString())) {
						result = "短信计费超时"; // 订购结果未知
					} else {
						result = "购买道具：[" + billingIndex + "] 成功！";
					}
					AndroidCallGame.onBillingResult(amount, productId, 1);
					break;
				case 2:
					result = "购买道具：[" + billingIndex + "] 失败！";
					// A failure is retried through WeChat pay with the saved product and amount
					// when WeChat is installed; otherwise it is reported as status 2.
					if (isInstalledWX() == 1) {
						RechargeByWeiXin(MainActivity.mLastRechargeType,
								MainActivity.mLastRechargeAmount);
					} else {
						AndroidCallGame.onBillingResult(amount, productId, 2);
					}
					break;
				default:
					AndroidCallGame.onBillingResult(amount, productId, 2);
					result = "购买道具：[" + billingIndex + "] 取消！";
					break;
				}
				Toast.makeText(MainActivity.mContext, result, Toast.LENGTH_SHORT)
						.show();

			}
		};
		((Activity) MainActivity.mContext).runOnUiThread(new Runnable() {
			public void run() {
				// Uses the same productId-to-code table as the Wo path; ids without a case keep
				// "001".
				String payCode = "001";
				switch (productId) {
				case 1: {
					payCode = "006";
					break;
				}
				case 2: {
					payCode = "005";
					break;
				}
				case 3: {
					payCode = "004";
					break;
				}
				case 4: {
					payCode = "009";
					break;
				}
				case 6: {
					payCode = "008";
					break;
				}
				case 7: {
					payCode = "007";
					break;
				}
				case 8: {
					payCode = "010";
					break;
				}
				case 10: {
					payCode = "001";
					break;
				}
				case 11: {
					payCode = "003";
					break;
				}
				case 12: {
					payCode = "002";
					break;
				}
				}

				// cpParam joins the channel id, padded to six digits, and the player id stored by
				// the game, padded to nine. For example, channel 123 and player 42 give
				// "000123|000000042".
				int playerId = Cocos2dxHelper.getIntegerForKey("playerid", 0);
				DecimalFormat playerFormat = new DecimalFormat("000000000");
				DecimalFormat channelFormat = new DecimalFormat("000000");
				String cpParam = channelFormat.format(MainActivity.channelId)
						+ "|" + playerFormat.format(playerId);

				System.out.println("MiGu:" + payCode + " , " + cpParam);

				// doBilling is called on the UI thread because the surrounding Runnable is posted
				// with runOnUiThread.
				GameInterface.doBilling(MainActivity.mContext, true, true,
						payCode, cpParam, payCallback);
			}
		});
		return 0;
	}

	/**
	 * EGame billing path. The pay codes use the same numbering as the other carriers with a "TOOL"
	 * prefix, so ids without a case get "TOOL1".
	 */
	public static int RechargeByEGame(int appUserId, final int amount,
			String orderId, String extraParam, String extraParam2,
			final int productId, int rechType) {
		((Activity) MainActivity.mContext).runOnUiThread(new Runnable() {
			public void run() {
				String payCode = "TOOL1";
				String payName = "";
				switch (productId) {
				case 1: {
					payCode = "TOOL6";
					break;
				}
				case 2: {
					payCode = "TOOL5";
					break;
				}
				case 3: {
					payCode = "TOOL4";
					break;
				}
				case 4: {
					payCode = "TOOL9";
					break;
				}
				case 6: {
					payCode = "TOOL8";
					break;
				}
				case 7: {
					payCode = "TOOL7";
					break;
				}
				case 8: {
					payCode = "TOOL10";
					break;
				}
				case 10: {
					payCode = "TOOL1";
					break;
				}
				case 11: {
					payCode = "TOOL3";
					break;
				}
				case 12: {
					payCode = "TOOL2";
					break;
				}
				}
				int playerId = Cocos2dxHelper.getIntegerForKey("playerid", 0);
				DecimalFormat playerFormat = new DecimalFormat("000000000");
				DecimalFormat channelFormat = new DecimalFormat("000000");
				String cpParam = channelFormat.format(MainActivity.channelId)
						+ "|" + playerFormat.format(playerId);
				// toolsPrice is sent as the decimal string of amount, for example 600 becomes
				// "600", and each callback parses it back.
				HashMap payParams = new HashMap();
				payParams.put("toolsAlias", payCode);
				payParams.put("cpParams", cpParam);
				payParams.put("toolsPrice", amount+"");
						
				System.out.println("EGame payCode＝" + payCode + ",payName="
						+ payName);

				EgamePay.pay(MainActivity.mainActivity, payParams,
						new EgamePayListener() {
							public void payCancel(Map<String, String> params) {
								System.out.println("EGame Cancel");
								String sPrice = params
										.get("toolsPrice");
								// This local amount, parsed from the returned params, hides the
								// captured amount, so the game receives the price the SDK echoed
								// back.
								int amount = Integer.parseInt(sPrice);
								AndroidCallGame.onBillingResult(amount,
										productId, 2);
							}

							public void payFailed(Map<String, String> params,
									int arg1) {
								System.out.println("EGame Failed:" + arg1);
								String sPrice = params
										.get("toolsPrice");
								int amount = Integer.parseInt(sPrice);
								// Failure follows the same WeChat fallback as the other carriers;
								// cancel, by contrast, always reports status 2 with no fallback.
								if (isInstalledWX() == 1) {
									RechargeByWeiXin(
											MainActivity.mLastRechargeType,
											MainActivity.mLastRechargeAmount);
								} else {
									AndroidCallGame.onBillingResult(amount,
											productId, 2);
								}
							}

							public void paySuccess(Map<String, String> params) {
								System.out.println("EGame Success");
								String sPrice = params
										.get("toolsPrice");
								int amount = Integer.parseInt(sPrice);
								AndroidCallGame.onBillingResult(amount,
										productId, 1);
							}
						});
			}
		});
		return 0;
	}

	/**
	 * Always returns 0; the purchase outcome arrives later through
	 * AndroidCallGame.onBillingResult. Only amount, productId and rechType decide the route; the
	 * other arguments are only logged or passed along.
	 */
	public static int Recharge(int appUserId, final int amount,
			String orderId, String extraParam, String extraParam2,
			final int productId, int rechType) {
		// These must be saved before any billing call, because every WeChat fallback, including
		// those inside carrier callbacks, reads the product and amount from these fields rather
		// than from its own arguments.
		MainActivity.mLastRechargeType = productId;
		MainActivity.mLastRechargeAmount = amount;

		int carrier = getCarrierType();
		System.out.println("Recharge:" + appUserId + ",amount=" + amount + "，"
				+ orderId + "," + extraParam + "," + productId + ",Carrier="
				+ carrier + "," + rechType);
		// rechType 1 uses the carrier's billing, otherwise WeChat pay
		if (rechType == 1) {
			switch (carrier) {
			case 1: {
				RechargeByMIGU(appUserId, amount, orderId, extraParam,
						extraParam2, productId, rechType);
				break;
			}
			case 2: {
				RechargeByWo(appUserId, amount, orderId, extraParam,
						extraParam2, productId, rechType);
				break;
			}
			case 3:{
				RechargeByEGame(appUserId, amount, orderId, extraParam,
						extraParam2, productId, rechType);
				break;
			}
			// Carrier 0 or 4 has no carrier SDK here, so it goes to WeChat pay directly, or
			// reports failure and asks the user to install WeChat.
			default: {
				if (isInstalledWX() == 1) {
					RechargeByWeiXin(MainActivity.mLastRechargeType,
							MainActivity.mLastRechargeAmount);
				} else {
					AndroidCallGame.onBillingResult(amount, productId, 2);
					((Activity) MainActivity.mContext)
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.mContext,
											"请先安装微信", Toast.LENGTH_SHORT).show();
								}
							});
				}
				break;
			}
			}
		} else {
			// Any rechType other than 1 skips carrier billing entirely, with the same
			// WeChat-or-fail handling as the default carrier case.
			if (isInstalledWX() == 1) {
				RechargeByWeiXin(MainActivity.mLastRechargeType,
						MainActivity.mLastRechargeAmount);
			} else {
				AndroidCallGame.onBillingResult(amount, productId, 2);
				((Activity) MainActivity.mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return 0;
	}

	/**
	 * Starts WeChat pay only when wxApi's reported support level is at least the constant shown;
	 * otherwise nothing is sent and 0 is still returned. The productId argument is not used beyond
	 * the call.
	 */
	public static int RechargeByWeiXin(int productId, final int amount) {
		if (MainActivity.wxApi.getWXAppSupportAPI() >= 0x22000001) {
			((Activity) MainActivity.mContext).runOnUiThread(new Runnable() {
				public void run() {
					int playerId = Cocos2dxHelper.getIntegerForKey("playerid", 0);
					DecimalFormat playerFormat = new DecimalFormat("000000000");
					DecimalFormat channelFormat = new DecimalFormat("000000");
					// Builds the same channel|player parameter as the carrier paths, so the order
					// is tagged in the same way.
					String cpParam = channelFormat.format(MainActivity.channelId)
							+ "|" + playerFormat.format(playerId);					
					// The prepay task receives a description containing the amount, for example
					// "充值600分", along with the amount and cpParam; the order request itself
					// happens inside that task.
					GetPrepayIdTask getPrepayId = new GetPrepayIdTask("充值"+ amount +"分", amount, cpParam);
					getPrepayId.execute();
				}
			});
		}
		return 0;
	}

	/**
	 * Reads "id" from the private "user" preferences and turns a missing value into an empty
	 * string, so callers never get null.
	 */
	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String sUserId = sp.getString("id", null);
		if (sUserId == null) {
			sUserId = "";
		}
		return sUserId;
	}

	/**
	 * Posts an empty Runnable and returns 0, so calling it has no visible effect.
	 */
	public static int showMoreGame() {
		MainActivity.mHandler.post(new Runnable() {
			public void run() {
			}
		});
		return 0;
	}

	/**
	 * Returns 1 when either Wi-Fi or the mobile network is connected, and 0 when neither is.
	 */
	public static int isNetworkEnable() {
		return (isWifi() || isWireless()) ? 1 : 0;
	}

	/**
	 * Only the CONNECTED state counts; connecting or suspended networks give false.
	 */
	private static boolean isWireless() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// devices without a mobile radio report no mobile network
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	private static boolean isWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// devices without Wi-Fi report no Wi-Fi network
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Builds a fixed-width hex prefix followed by userId: content id padded to 3 hex digits,
	 * channel id to 5. For example, 10, 255 and "u" give "00a000ffu".
	 */
	private static String getUserExtData(int contentId, int channelId,
			String userId) {
		String sCont = Integer.toHexString(contentId);
		if (sCont.length() == 1) {
			sCont = "00" + sCont;
		} else if (sCont.length() == 2) {
			sCont = "0" + sCont;
		}

		// Hex strings already at or above the target width are left as they are, so a channel id
		// of 0x123456 yields six digits and shifts where userId starts.
		String sChan = Integer.toHexString(channelId);
		if (sChan.length() == 1) {
			sChan = "0000" + sChan;
		} else if (sChan.length() == 2) {
			sChan = "000" + sChan;
		} else if (sChan.length() == 3) {
			sChan = "00" + sChan;
		} else if (sChan.length() == 4) {
			sChan = "0" + sChan;
		}

		return sCont + sChan + userId;
	}

	/**
	 * Reports dual SIM when both "phone" and "phone2" services are found, otherwise tries the
	 * iphonesubinfo pair; a null result counts as the service being absent.
	 */
	public static boolean isDualMode() {
		boolean result = true;
		Object phoneService = ReflectHelper.callStaticMethod(
				"android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { "phone" });
		Object phoneService2 = ReflectHelper.callStaticMethod(
				"android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { "phone2" });

		if (phoneService == null || phoneService2 == null) {
			result = false;
		}

		if (!result) {
			result = isDualMode2();
		}
		return result;
	}

	/**
	 * True only when both "iphonesubinfo" and "iphonesubinfo2" services are found.
	 */
	private static boolean isDualMode2() {
		Object subInfoService = ReflectHelper.callStaticMethod(
				"android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { "iphonesubinfo" });
		Object subInfoService2 = ReflectHelper
				.callStaticMethod("android.os.ServiceManager", "getService",
						new Class[] { String.class },
						new Object[] { "iphonesubinfo2" });
		return subInfoService != null && subInfoService2 != null;
	}

	/**
	 * Reads the gsm.sim.state system property through reflection and maps its text to the
	 * TelephonyManager constant. A null or unrecognised value gives SIM_STATE_UNKNOWN, because the
	 * literal-first equals calls cannot throw on null.
	 */
	public static int getFirstSimCardState() {
		String prop = (String) ReflectHelper.callStaticMethod(
				"android.os.SystemProperties", "get",
				new Class[] { String.class }, new Object[] { "gsm.sim.state" });
		if ("ABSENT".equals(prop)) {
			return TelephonyManager.SIM_STATE_ABSENT;
		} else if ("PIN_REQUIRED".equals(prop)) {
			return TelephonyManager.SIM_STATE_PIN_REQUIRED;
		} else if ("PUK_REQUIRED".equals(prop)) {
			return TelephonyManager.SIM_STATE_PUK_REQUIRED;
		} else if ("NETWORK_LOCKED".equals(prop)) {
			return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
		} else if ("READY".equals(prop)) {
			return TelephonyManager.SIM_STATE_READY;
		} else {
			return TelephonyManager.SIM_STATE_UNKNOWN;
		}
	}

	/**
	 * Same mapping as getFirstSimCardState, but for the second slot's property gsm.sim.state_2.
	 */
	public static int getSecondSimCardState() {
		String prop = (String) ReflectHelper.callStaticMethod(
				"android.os.SystemProperties", "get",
				new Class[] { String.class }, new Object[] { "gsm.sim.state_2" });
		if ("ABSENT".equals(prop)) {
			return TelephonyManager.SIM_STATE_ABSENT;
		} else if ("PIN_REQUIRED".equals(prop)) {
			return TelephonyManager.SIM_STATE_PIN_REQUIRED;
		} else if ("PUK_REQUIRED".equals(prop)) {
			return TelephonyManager.SIM_STATE_PUK_REQUIRED;
		} else if ("NETWORK_LOCKED".equals(prop)) {
			return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
		} else if ("READY".equals(prop)) {
			return TelephonyManager.SIM_STATE_READY;
		} else {
			return TelephonyManager.SIM_STATE_UNKNOWN;
		}
	}

}
