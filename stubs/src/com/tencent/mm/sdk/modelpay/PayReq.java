// Stand-in for the WeChat SDK's pay request (WeChat itself is not rebuilt).
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
