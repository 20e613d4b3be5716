/*
 * Static helpers that read connectivity, telephony and settings services from the given context.
 * They return plain strings or flags, using empty text or "none" where a service or value is
 * missing. getNetworkInfo joins three of these values into one id. showNotification posts a
 * status-bar notice, and getCornerRadius scales 8dp to pixels for the drawables.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与网络信息
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The service can be absent; null then flows on and is read as no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** wifi / mobile 等，无网络为 "none" */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Type names are lower-cased, e.g. WIFI becomes wifi.
		return info == null ? "none" : String.valueOf(info.getTypeName()).toLowerCase();
	}

	public static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
	}

	/** 用户标识（SIM卡的IMSI），无权限或无卡时为空 */
	public static String getUserIdentifier(Context context) {
		try {
			// Without the phone-state permission this throws a SecurityException, which is caught
			// and gives an empty result.
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** 设备标识（ANDROID_ID） */
	public static String getDeviceIdentifier(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 网络类型_运营商_设备标识 */
	public static String getNetworkInfo(Activity activity) {
		// With no SIM operator the middle part is empty, e.g. wifi__ followed by the device id.
		return getNetworkType(activity) + "_" + getSimOperator(activity) + "_" + getDeviceIdentifier(activity);
	}

	/** 状态栏通知 */
	public static void showNotification(Activity activity, String msg) {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8.0 a notification needs a channel; creating one again with an existing id
		// does not duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("fentenix_pay", "pay", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(activity, "fentenix_pay");
		} else {
			builder = new Notification.Builder(activity);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
				.setContentText(msg).setAutoCancel(true);
		// The id is fixed at 1001, so each new notification replaces the previous one instead of
		// stacking.
		manager.notify(1001, builder.build());
	}

	/** 圆角半径：8dp */
	public static float getCornerRadius(Context context) {
		// Density converts dp to pixels, e.g. density 2.0 gives 16 pixels.
		return 8 * context.getResources().getDisplayMetrics().density;
	}
}
