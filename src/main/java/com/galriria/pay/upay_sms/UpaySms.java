package com.galriria.pay.upay_sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;

import com.galriria.pay.upay_sms.util.UpayResources;
import com.galriria.pay.upay_sms.util.UpayUtils;
import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsConfigs;
import com.galriria.sms.SmsStatus;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付入口：向 UPay 服务器取支付方式（1 短信，2 网页支付，0 无有效计费通道）并下单，再打开相应界面。
 */
public class UpaySms {
	static UpaySmsCallback mUpaySmsCallback;
	private static Activity activity;
	private static Dialog roundProcessDialog;

	public void pay(final Activity activity, final HashMap<String, String> params, final UpaySmsCallback callback) {
		UpaySms.activity = activity;
		mUpaySmsCallback = callback;
		UpayResources.setContext(activity);
		new UpaySmsInit().initUpay(activity);
		SmsConfigs.phoneStatus.put("UpayKey", params.get("upaykey"));
		SmsStatus.params = params;
		new UpayAsyncTask(this, (byte) 0).execute();
	}

	static void showRoundProcessDialog() {
		roundProcessDialog = new Dialog(activity);
		roundProcessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		roundProcessDialog.setContentView(UpayResources.layout("upay_loading_process_dialog_icon"));
		roundProcessDialog.setCancelable(false);
		roundProcessDialog.show();
	}

	static void clearRoundProcessDialog() {
		roundProcessDialog.dismiss();
	}

	String getWayNum() {
		return UpayUtils.httpGet(SmsConfigs.requestUrl + "way",
				"upaykey", SmsStatus.params.get("upaykey"), "point", SmsStatus.params.get("point"));
	}

	/**
	 * 按支付方式下单；返回服务器的订单 JSON，连不上时为 {"code":101}。
	 */
	Object placeOrder(final String wayNum) {
		String order = wayNum == null ? null : UpayUtils.httpGet(SmsConfigs.requestUrl + "order", "way", wayNum.trim(),
				"upaykey", SmsStatus.params.get("upaykey"), "productName", SmsStatus.params.get("productName"),
				"point", SmsStatus.params.get("point"), "extraInfo", SmsStatus.params.get("extraInfo"));
		return order == null ? "{\"code\":" + SmsCodes.Err_TimeOut + "}" : order;
	}

	void openScreen(final String result) {
		try {
			JSONObject order = new JSONObject(result);
			if (order.has("code")) {
				if (order.has("msgid")) {
					activity.startActivity(new Intent(activity, NoticeActivity.class)
							.putExtra("msgid", order.getInt("msgid")).putExtra("url", order.getString("url")));
				}
				mUpaySmsCallback.onFail(UpayUtils.payResult(order.getInt("code"), 0));
				return;
			}
			for (Iterator<String> keys = order.keys(); keys.hasNext();) {
				String key = keys.next();
				SmsStatus.params.put(key, order.getString(key));
			}
			Class<?> screen = "2".equals(order.getString("way")) ? AlipayActivity.class : PaySmsActivity.class;
			activity.startActivity(new Intent(activity, screen));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
