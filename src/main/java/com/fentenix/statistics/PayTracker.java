/*
 * Static record of one payment's timing and result, read by StatisticsManager.submit. onPayEnd
 * measures from the last onPayStart.
 */
package com.fentenix.statistics;

import android.app.Activity;

/**
 * 支付开始/结束的时间与结果
 */
public final class PayTracker {
	static long startTime;
	static long duration;
	static int resultCode;
	static boolean sessionFlag;

	private PayTracker() {
	}

	public static void onPayStart(Activity activity) {
		startTime = System.currentTimeMillis();
	}

	public static void onPayEnd(Activity activity, int code, boolean flag) {
		// If onPayStart never ran, startTime is 0 and duration becomes the current epoch time in
		// milliseconds.
		duration = System.currentTimeMillis() - startTime;
		resultCode = code;
		sessionFlag = flag;
	}
}
