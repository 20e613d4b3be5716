/*
 * Polls the server for an order's payment result through a Handler created in the constructor's
 * thread. queryPayResult2 builds the QueryRequest and a QueryCallback, then posts message 2, which
 * QueryHandler turns into a submitted request. QueryCallback reposts that message after
 * delayMillis while remainingTimes lasts, and otherwise asks the user what to do. The poll
 * interval and attempt count are read once from PreferenceStore.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;

/**
 * 支付结果查询
 * 
 */
public class PayResultQuery {
	static final String TAG = PayResultQuery.class.getSimpleName();
	private PreferenceStore config;
	
	Activity activity;
	Handler handler;
	/**
	 * Also the budget that RetryQueryListener and ForceQueryListener restore.
	 */
	int maxTimes = 3;
	int delayMillis;
	
	QueryRequest queryRequest;

	/**
	 * Attempts left. QueryCallback decrements it before each delayed retry, so a budget of 3
	 * allows up to 4 requests before the timeout dialog appears.
	 */
	volatile int remainingTimes;

	LoadingCallback queryCallback;
	/**
	 * When true, QueryHandler drops query messages without submitting them.
	 */
	volatile boolean stopped = false;

	public static boolean queryRunning = false;
	public PayResultQuery(Activity activity) {
		handler = new QueryHandler(this);
		this.activity = activity;
		
		config = new PreferenceStore(this.activity);
		
		// Falls back to 3 seconds only when the stored value fails to parse; a missing key gives
		// the default string "5", which is 5 seconds.
		int timeperiod = 3;
		try {
			timeperiod = Integer.parseInt(config.getString(
					"query_pertime_period", "5"));
		} catch (Exception e) {
			Logger.debug("get param's delayMillions,  cause error=" + e.toString());
		}
		delayMillis = timeperiod*1000;
		
		try {
			maxTimes = Integer.parseInt(config.getString(
					"query_max_times", "3"));
		} catch (Exception e) {
			Logger.debug("get param's requestMaxTimes cause error=" + e.toString());
		}
		
		remainingTimes = maxTimes;
	}
	
	
	/**
	 * 支付结果查询
	 * 
	 * @param charge
	 * @param orderId
	 * @param resultListener
	 */
	public final void queryPayResult2(final boolean charge, final String orderId, final PayListener resultListener) {
		Logger.logMethod("PayActivity", "queryPayResult()", "start query payResult");
		queryRequest = new QueryRequest(orderId);
		String message;
		if (charge) {
			StringResources.init(activity);
			message = StringResources.getString("pay_querying_chargeresult", new Object[0]);
		} else {
			StringResources.init(activity);
			message = StringResources.getString("pay_querying_payresult", new Object[0]);
		}
		queryCallback = new QueryCallback(this, activity, message, charge, resultListener, orderId);

		handler.sendEmptyMessage(2);
	}
}
