package com.galriria.pay.upay_sms.util;

import android.content.Context;

/**
 * 按名称查找资源；持有应用的 Context（由 UpaySms.pay 设置）。
 */
public final class UpayResources {
	private static Context context;

	public static void setContext(final Context aContext) {
		context = aContext.getApplicationContext();
	}

	public static int id(final String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int layout(final String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
