/*
 * Collects statistics events for one cashier session and posts them together with the session and
 * timing data. init clears the buffer, onEvent appends to it, and submit serialises everything
 * once and sends it off the calling thread. The methods synchronise on the single instance, so
 * events added during serialisation wait for it to finish.
 */
package com.fentenix.statistics;

import android.app.Activity;
import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.http.HttpSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.plat.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * 支付过程的统计事件：本次会话内记录，submit 时发往支付网关
 */
public final class StatisticsManager {
	private static final StatisticsManager INSTANCE = new StatisticsManager();
	private JSONArray events = new JSONArray();

	private StatisticsManager() {
	}

	public static void init(Activity activity) {
		getInstance(activity).clear();
	}

	/**
	 * The context is ignored; every call returns the same instance.
	 */
	public static StatisticsManager getInstance(Context context) {
		return INSTANCE;
	}

	public synchronized void onEvent(int code, String value) {
		try {
			// Each event records its code, its value and the time it was added; on failure the
			// error is logged and the event is dropped.
			events.put(new JSONObject().put("code", code).put("value", value).put("time", System.currentTimeMillis()));
		} catch (Exception e) {
			Logger.log("statistics event " + code + ": " + e);
		}
	}

	/** 在后台线程把本次会话的事件发往网关 */
	public synchronized void submit(String appId) {
		final String body;
		try {
			// The body is built under the lock, so the thread sends a fixed snapshot and events
			// added later are not in it. PayTracker.onPayEnd has to run first for the result and
			// duration to be current.
			body = new JSONObject().put("appId", appId).put("channel", MyApplication.getInstance().getChannel())
					.put("userId", StatisticsSession.userId).put("sdkType", StatisticsSession.sdkType)
					.put("resultCode", PayTracker.resultCode).put("duration", PayTracker.duration)
					.put("sessionFlag", PayTracker.sessionFlag).put("events", events).toString();
		} catch (Exception e) {
			// A failure while building the body drops this submit silently.
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Hashtable<String, String> header = new Hashtable<String, String>();
				// Body-Sign carries a digest of the exact text that is sent.
				header.put("Body-Sign", DesProxy.digest(body));
				try {
					new HttpSender().request("statistics", body, header);
				} catch (Exception e) {
					Logger.log("statistics submit: " + e);
				}
			}
		}.start();
	}

	public synchronized void clear() {
		// Replaces the array, so a body already built in submit is unaffected.
		events = new JSONArray();
	}
}
