package com.lanvotec.plugin.sns.weixin;

public final class R {

	public static final class array {
		public static final int lanvotec_weixin_shareable_targets=0x7f060008;
	}
	
	public static final class drawable {
		public static final int lanvotec_sns_icon_wx_friends_m=0x7f0200d4;
		public static final int lanvotec_sns_icon_wx_group_m=0x7f0200d5;
	}
	
	public static final class integer {
		public static final int lanvotec_weixin_prop_priority=0x7f0a0002;
	}
	
	public static final class string {
		public static final int lanvotec_sns_name_weixin=0x7f0b017c;
		public static final int lanvotec_sns_name_weixin_friends=0x7f0b017d;
		public static final int lanvotec_weixin_error_app_unavailable=0x7f0b017e;
		public static final int lanvotec_weixin_error_auth_denied=0x7f0b0187;
		public static final int lanvotec_weixin_error_check_content=0x7f0b0198;
		public static final int lanvotec_weixin_error_check_url=0x7f0b0194;
		public static final int lanvotec_weixin_error_comm=0x7f0b019c;
		public static final int lanvotec_weixin_error_description_check_content=0x7f0b0197;
		public static final int lanvotec_weixin_error_description_check_url=0x7f0b0193;
		public static final int lanvotec_weixin_error_description_miss_class=0x7f0b018d;
		public static final int lanvotec_weixin_error_description_not_supported_sdk_ver=0x7f0b0190;
		public static final int lanvotec_weixin_error_description_test_appid=0x7f0b0188;
		public static final int lanvotec_weixin_error_error_network_set=0x7f0b0183;
		public static final int lanvotec_weixin_error_imagesize_out=0x7f0b019a;
		public static final int lanvotec_weixin_error_integraion=0x7f0b0184;
		public static final int lanvotec_weixin_error_miss_class=0x7f0b018e;
		public static final int lanvotec_weixin_error_miss_param=0x7f0b0185;
		public static final int lanvotec_weixin_error_network_not_inline=0x7f0b0182;
		public static final int lanvotec_weixin_error_network_unavailable=0x7f0b0181;
		public static final int lanvotec_weixin_error_no_appid=0x7f0b018b;
		public static final int lanvotec_weixin_error_no_description_appid=0x7f0b018a;
		public static final int lanvotec_weixin_error_not_install_app=0x7f0b017f;
		public static final int lanvotec_weixin_error_not_supported_sdk_ver=0x7f0b0191;
		public static final int lanvotec_weixin_error_openapi=0x7f0b0186;
		public static final int lanvotec_weixin_error_send_failed=0x7f0b019d;
		public static final int lanvotec_weixin_error_test_appid=0x7f0b0189;
		public static final int lanvotec_weixin_error_total=0x7f0b0196;
		public static final int lanvotec_weixin_error_unsupport=0x7f0b019e;
		public static final int lanvotec_weixin_prop_category=0x7f0b019f;
		public static final int lanvotec_weixin_prop_disable_features=0x7f0b01a6;
		public static final int lanvotec_weixin_prop_name=0x7f0b01a1;
		public static final int lanvotec_weixin_prop_region=0x7f0b01a0;
		public static final int lanvotec_weixin_prop_sharetype_image=0x7f0b01a2;
		public static final int lanvotec_weixin_prop_sharetype_imagepath=0x7f0b01a3;
		public static final int lanvotec_weixin_prop_version=0x7f0b01a4;
		public static final int lanvotec_weixin_suggestion_add_class=0x7f0b018f;
		public static final int lanvotec_weixin_suggestion_change_version=0x7f0b0192;
		public static final int lanvotec_weixin_suggestion_check_content=0x7f0b0199;
		public static final int lanvotec_weixin_suggestion_check_url=0x7f0b0195;
		public static final int lanvotec_weixin_suggestion_compress_image=0x7f0b019b;
		public static final int lanvotec_weixin_suggestion_install_app=0x7f0b0180;
		public static final int lanvotec_weixin_suggestion_set_appid=0x7f0b018c;
		public static final int lanvotec_weixin_suggestion_unknow=0x7f0b017b;
		public static final int lanvotec_weixin_target_group=0x7f0b01a5;
	}
	
}
