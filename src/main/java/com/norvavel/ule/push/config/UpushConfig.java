package com.norvavel.ule.push.config;

/**
 * 推送接口的地址配置
 */
public class UpushConfig {
	public static final String HTTP_EX = "https://";
	// UPushInterface.setDomain replaces it for the chosen environment.
	public static String LOG_PUSH_API_DOMAIN = "track.selrevio.com";
}
