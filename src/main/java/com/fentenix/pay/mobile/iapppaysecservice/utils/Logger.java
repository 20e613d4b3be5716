/*
 * Writes every message under one tag; String.valueOf lets null messages log as null.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * SDK日志
 */
public final class Logger {
	private static final String TAG = "fentenix";

	private Logger() {
	}

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/** 按 类名/方法名 记录 */
	public static void logMethod(String tag, String method, String msg) {
		Log.i(TAG, tag + "." + method + ": " + msg);
	}

	/** 日志中隐藏密钥等信息，只留首尾各两位 */
	public static String mask(String secret) {
		// Null, empty or up to four characters give only ****; e.g. abcdef123456 becomes ab****56.
		if (TextUtils.isEmpty(secret) || secret.length() <= 4) {
			return "****";
		}
		return secret.substring(0, 2) + "****" + secret.substring(secret.length() - 2);
	}
}
