/*
 * Holds the WeChat app id, API key, merchant id, order URL and notify URL used for WeChat
 * payments.
 */
package com.ixvavio.game.jellydestiny.wxapi;

/**
 * Only UNIFIED_ORDER_URL is non-final, so it can be reassigned at runtime.
 */
public class Constants {
	//开发者申请的appid
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	//开发者设置的密钥
	public static final String API_KEY = "YOUR_API_KEY";
		
	//微信支付商家号
	public static final String MCH_ID = "YOUR_MCH_ID";

	//统一下单地址，可指向本机的服务器
	public static String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

	//支付结果通知地址
	public static final String NOTIFY_URL = "YOUR_NOTIFY_URL";
	
}
