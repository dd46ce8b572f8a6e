// Stand-in for the WeChat SDK's web page object (WeChat itself is not rebuilt).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
