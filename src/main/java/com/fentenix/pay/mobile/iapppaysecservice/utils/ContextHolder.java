/*
 * Process-wide holder filled by init(activity); getContext returns null until init runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 保存应用的 Context，供无 Context 参数的调用（签名配置、支付记录）使用
 */
public final class ContextHolder {
	private static final ContextHolder INSTANCE = new ContextHolder();
	private Context context;

	private ContextHolder() {
	}

	public static ContextHolder getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity) {
		// Keeps the application context, which lives as long as the process, rather than the
		// activity passed in.
		context = activity.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
