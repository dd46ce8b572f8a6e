package com.ixvavio.game.jellydestiny.wxapi;

public class Constants {
	//开发者申请的appid
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	//开发者设置的密钥
	public static final String API_KEY = "YOUR_API_KEY";
		
	//微信支付商家号
	public static final String MCH_ID = "YOUR_MCH_ID";
	
}
