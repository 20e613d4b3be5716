/*
 * Holds the order, card and required-item data of the new-card screen and sends its two requests.
 * sendSmsCode asks for an SMS code and marks it sent on success. pay posts the filled parameters
 * and, on success, hands over to the activity's result query. initParams must run after
 * orderResponse and itemsResponse are set.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.protocol.request.PayParam;
import com.fentenix.fastpay.protocol.response.CardInfo;
import com.fentenix.fastpay.protocol.response.ItemsResponse;
import com.fentenix.fastpay.protocol.response.OrderResponse;
import com.fentenix.fastpay.task.query.RequestLauncher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 新卡支付界面的支付逻辑：卡信息和需填写的参数项，发送短信验证码，提交支付
 */
public class PayPresenter {
	final BaseUnbindCardActivity activity;
	String cardNo;
	ItemsResponse itemsResponse;
	OrderResponse orderResponse;
	CardInfo cardInfo;
	String[] requiredParams;
	/** 已为本订单发出短信验证码 */
	boolean smsCodeSent;

	PayPresenter(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	void initParams() {
		cardInfo = orderResponse.cardInfo;
		requiredParams = itemsResponse.items;
	}

	void sendSmsCode(String phone) {
		JSONObject body = new JSONObject();
		try {
			body.put("orderId", orderResponse.orderId).put("phone", phone);
		} catch (JSONException e) {
		}
		RequestLauncher.post(Config.URL + "sms_code", body, new StepHandler() {
			@Override
			void onStep(JSONObject response) {
				// Only a reply with code 0 sets the flag. A failed request shows the message and
				// keeps pay blocked when SmsCheckCode is among the parameters.
				smsCodeSent = true;
			}

			@Override
			void onFail(int code, String msg) {
				activity.showToast(msg);
			}
		}, orderResponse.orderId);
	}

	/** 提交支付参数；要填短信验证码而尚未获取时返回 false */
	boolean pay(ArrayList params) {
		JSONObject values = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			for (Object param : params) {
				// Each PayParam becomes one key in params; when a name is repeated, the last value
				// is kept.
				values.put(((PayParam) param).name, ((PayParam) param).value);
			}
			body.put("orderId", orderResponse.orderId).put("cardNo", cardNo).put("params", values);
		} catch (JSONException e) {
		}
		// Checked after the body is built: if an SmsCheckCode item is present but no code request
		// has succeeded, nothing is sent and the caller gets false.
		if (values.has("SmsCheckCode") && !smsCodeSent) {
			return false;
		}
		// Progress dialog 3 stays up through the pay request and the query that follows; onFail
		// below and OneClickPayCallback remove it.
		activity.showDialog(3);
		RequestLauncher.post(Config.URL + "pay", body, new StepHandler() {
			@Override
			void onStep(JSONObject response) {
				activity.sendOneClickPayRequest();
			}

			@Override
			void onFail(int code, String msg) {
				activity.removeDialog(3);
				// Reports the failure through PayUtil.callBack, the default StepHandler path,
				// before closing the screen.
				super.onFail(code, msg);
				activity.finish();
			}
		}, orderResponse.orderId);
		return true;
	}
}
