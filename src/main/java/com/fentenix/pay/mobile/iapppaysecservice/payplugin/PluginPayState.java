/*
 * Process-wide statics; each new plugin payment overwrites them, so one payment is tracked at a
 * time.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * 正在进行的插件支付（以 Activity 形式打开的插件返回时使用）
 */
public final class PluginPayState {
	public static String pluginName;
	public static boolean isRecharge;
	public static int payType;
	/** 最近一笔插件订单的订单号 */
	public static String orderId;
}
