/*
 * Starts a one-click payment as a chain of two requests. payData is posted as the order request,
 * the orderId from its reply is sent to fetch the required items, and both parsed replies go to
 * UnbindCardActivity as Intent extras. Failures at either step reach the callback through
 * StepHandler.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.protocol.response.ItemsResponse;
import com.fentenix.fastpay.protocol.response.OrderResponse;
import com.fentenix.fastpay.task.query.RequestLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键支付入口：用网关下单得到的支付数据向一键支付服务下单、取需填写的支付参数项，再打开新卡支付界面
 */
public final class PayUtil {
	/** 当前一键支付的结果回调 */
	static IPayCallBack callBack;

	public void pay(final Activity activity, String payData, IPayCallBack callBack) {
		// Stored statically before any request, because StepHandler and the exit and result
		// listeners all report through PayUtil.callBack.
		PayUtil.callBack = callBack;
		final JSONObject data;
		try {
			data = new JSONObject(payData);
		} catch (Exception e) {
			// -3 is the same code that StepHandler uses for unparsable replies.
			callBack.payfailed(-3, "应答包解析异常");
			return;
		}
		RequestLauncher.post(Config.URL + "order", data, new StepHandler() {
			@Override
			void onStep(JSONObject response) throws JSONException {
				final OrderResponse order = new OrderResponse();
				order.parse(response);
				JSONObject body = new JSONObject().put("orderId", order.orderId);
				RequestLauncher.post(Config.URL + "items", body, new StepHandler() {
					@Override
					void onStep(JSONObject response) throws JSONException {
						ItemsResponse items = new ItemsResponse();
						items.parse(response);
						// RequestLauncher.send later reads GetOrderMessageResponse from this
						// Intent, so the extra names must stay in step with it.
						Intent intent = new Intent(activity, UnbindCardActivity.class);
						intent.putExtra("CARD_NO", order.cardNo);
						intent.putExtra("GetItemsMessageResponse", items);
						intent.putExtra("GetOrderMessageResponse", order);
						activity.startActivity(intent);
					}
				}, order.orderId);
			}
		}, data.optString("orderId"));
	}
}
