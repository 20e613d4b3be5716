/*
 * Splits one-click service replies into onStep for code 0 and onFail for everything else. Network,
 * HTTP and JSON-format failures also end in onFail, so subclasses override only these two hooks.
 * Unless overridden, onFail reports to PayUtil.callBack.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键支付服务的应答：code 为 0 时进行下一步，否则按失败处理（默认报告支付失败）
 */
abstract class StepHandler extends JsonResponseHandler {

	abstract void onStep(JSONObject response) throws JSONException;

	void onFail(int code, String msg) {
		PayUtil.callBack.payfailed(code, msg);
	}

	@Override
	public final void onSuccess(Header[] headers, JSONObject response, String orderID) {
		// A reply without code is treated as -3; for example, {} fails as -3 with the default
		// message.
		int code = response.optInt("code", -3);
		if (code != 0) {
			onFail(code, response.optString("message", "订单异常,请重试"));
			return;
		}
		try {
			onStep(response);
		} catch (JSONException e) {
			// A JSONException thrown by onStep, such as one for a missing field, is reported as
			// -3.
			onJsonFormatError();
		}
	}

	@Override
	public final void onFailure(Throwable e, String errorResponse) {
		super.onFailure(e, errorResponse);
		// Logs through the base class, then reports -1 whatever the HTTP status was.
		onFail(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFailure(Throwable e, JSONArray errorResponse) {
		super.onFailure(e, errorResponse);
		onFail(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		onFail(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onJsonFormatError() {
		onFail(-3, "应答包解析异常");
	}
}
