/*
 * Process-wide settings kept in mutable static fields: server URLs, timeouts and a map of device
 * facts, which readPhoneStatus fills and can point at another server.
 */
package com.galriria.sms;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class SmsConfigs {
	public static boolean showLog = false;
	public static String requestUrl = "http://upay.example:9966/";
	/**
	 * Built once from the default requestUrl at class load; assigning requestUrl alone leaves this
	 * stale, while readPhoneStatus updates both.
	 */
	public static String clickUrl = requestUrl + "click";
	public static int httpGetTimeOut = 30000;//毫秒
	public static long payTimeOut = 180000;//支付等待结果的时限，毫秒
	public static Map<String, Object> phoneStatus = new HashMap<String, Object>();

	public static void readPhoneStatus(Activity activity, String url) {
		// A null or empty url keeps the defaults; otherwise click is appended to the given url
		// exactly as passed.
		if (url != null && !"".equals(url)) {
			requestUrl = url;
			clickUrl = url + "click";
		}
		phoneStatus.put("Model", Build.MODEL);
	}
}
