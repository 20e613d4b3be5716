/*
 * Stores the user id and SDK type that StatisticsManager.submit adds to the statistics body; each
 * call to start overwrites both.
 */
package com.fentenix.statistics;

import android.app.Activity;

/**
 * 一次收银台会话的统计信息
 */
public final class StatisticsSession {
	static String userId;
	static String sdkType;

	private StatisticsSession() {
	}

	public static void start(Activity activity, String appId, String userId, String sdkType) {
		StatisticsSession.userId = userId;
		StatisticsSession.sdkType = sdkType;
	}
}
