/*
 * A fixed table is filled when the class loads; getString looks a key up and formats it with the
 * caller's arguments.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

import java.util.HashMap;

/**
 * SDK 自带的字符串表（pay_* 键），随 SDK 发布，不在应用的资源中
 */
public final class StringResources {
	private static final HashMap<String, String> TABLE = new HashMap<String, String>();

	static {
		TABLE.put("pay_charge_rate_msg", "此支付方式需支付%1$s（商品价格%2$s%3$s，另收手续费%4$s），是否继续？");
		TABLE.put("pay_check_sign_failed", "支付结果签名校验失败，请稍后查询支付结果");
		TABLE.put("pay_Ensure", "确定");
		TABLE.put("pay_network_unconnent", "网络连接失败，请检查网络！");
		TABLE.put("pay_paying", "正在支付，请稍候...");
		TABLE.put("pay_push", "支付成功，共支付%s元");
		TABLE.put("pay_query_chargeresult_time_out", "暂时未能查到充值结果，是否重新查询？");
		TABLE.put("pay_query_payresult_time_out", "暂时未能查到支付结果，是否重新查询？");
		TABLE.put("pay_querying_chargeresult", "正在查询充值结果，请稍候...");
		TABLE.put("pay_querying_payresult", "正在查询支付结果，请稍候...");
		TABLE.put("pay_shenzhoufu_charging", "正在提交充值卡充值，请稍候...");
		TABLE.put("pay_shenzhoufu_paying", "正在提交充值卡支付，请稍候...");
		TABLE.put("pay_tenpay_err_data", "财付通支付参数有误，请选择其它支付方式");
	}

	private StringResources() {
	}

	/** 表随类加载，无需 Context；保留给调用方的初始化入口 */
	public static void init(Context context) {
	}

	public static String getString(String name, Object... args) {
		// An unknown key returns the key itself, so a missing text shows its name instead of null.
		String text = TABLE.get(name);
		// Texts use positional specifiers, e.g. getString("pay_push", "6.00") gives 支付成功，共支付6.00元;
		// texts without specifiers come back unchanged.
		return text == null ? name : String.format(text, args);
	}
}
