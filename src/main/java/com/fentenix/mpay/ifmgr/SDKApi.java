/*
 * Entry point of the payment SDK. init stores the screen type and app id, then calls
 * PreGetter.preGetData. startPay copies the signed order fields into the shared MyApplication
 * instance, keeps the result callback and opens PayActivity.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentenix.pay.mobile.iapppaysecservice.pregetting.PreGetter;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.PayActivity;

/**
 * SDK 入口：初始化与发起支付
 */
public final class SDKApi {
	/** 0 横屏（*_h 布局），其他值竖屏（*_v 布局） */
	public static int mScreenType = 0;

	/** 当前支付的结果回调，由收银台 PayActivity 取用 */
	public static IPayResultCallback mPayResultCallback;

	private SDKApi() {
	}

	/**
	 * 初始化：屏幕类型与应用标识，并开始预登录
	 */
	public static void init(Activity activity, int screenType, String appId) {
		mScreenType = screenType;
		MyApplication.getInstance().AppId = appId;
		PreGetter.preGetData(activity);
	}

	/**
	 * 发起支付
	 * @param signedParams mpay.tools.PayRequest.genSignedOrdingParams 生成的参数串
	 */
	public static void startPay(Activity activity, String signedParams, IPayResultCallback callback) {
		// Prefixing ? lets Uri parse the k=v&... string as a query, so that getQueryParameter
		// decodes each value.
		Uri order = Uri.parse("?" + signedParams);
		MyApplication app = MyApplication.getInstance();
		app.AppId = order.getQueryParameter("appid");
		// waresid, quantity and price must be present and must be integers; a missing or
		// non-numeric value throws NumberFormatException before the activity starts.
		app.WaresId = Integer.parseInt(order.getQueryParameter("waresid"));
		app.Quantity = Integer.parseInt(order.getQueryParameter("quantity"));
		app.price = Integer.parseInt(order.getQueryParameter("price"));
		app.exOrderNo = order.getQueryParameter("exorderno");
		app.notifyUrl = order.getQueryParameter("notifyurl");
		app.cpPrivateInfo = order.getQueryParameter("cpprivateinfo");
		app.signValue = order.getQueryParameter("sign");
		// Stored statically, replacing any earlier callback, so that the cashier can report the
		// result later.
		mPayResultCallback = callback;
		activity.startActivity(new Intent(activity, PayActivity.class));
	}
}
