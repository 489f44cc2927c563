/*
 * Holds static WebView options: a 5000 ms timeout and a monitoring and preload switch that is off
 * only on Android 4.4 (API 19) and is fixed when the class loads.
 */
package com.tencent.now.app.web.webframework.optimize;

import android.os.Build;

/**
 *  WebView 统计与预加载配置项
 */
public class WebOptimizeOption {

	//超时时间，5秒
	public static long timeoutMs = 5000;

	//统计和预加载开关，仅4.4关闭
	private static boolean enabled = !isKitKat();

	public static boolean isEnabled() {
		return enabled;
	}

	//是否为4.4系统
	private static boolean isKitKat() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
	}
}
