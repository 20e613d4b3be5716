/*
 * Turns the HTTP reply to a pay-result query into exactly one call on the TaskCallback: onResult
 * for an accepted result, onError otherwise. Transport failures of every body shape report code -1
 * with a network-failure message. A successful reply is trusted only after its Body-Sign header
 * matches a digest of the order ID joined with Config.key. Only then is the JSON parsed into a
 * QueryPayResult and its code and status examined. Malformed JSON or missing pieces report -3, a
 * signature mismatch -4, a status of W code 2, and any other non-zero result code is passed
 * through unchanged.
 */
package com.fentenix.fastpay.task.query;

import com.fentenix.fastpay.config.Config;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.protocol.response.QueryPayResult;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class QueryPayResultHandler extends JsonResponseHandler {
	final TaskCallback callback;

	QueryPayResultHandler(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Throwable e, String errorResponse) {
		super.onFailure(e, errorResponse);
		Logger.log(String.valueOf(e));
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFailure(Throwable e, JSONArray errorResponse) {
		super.onFailure(e, errorResponse);
		Logger.log(String.valueOf(e));
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		Logger.log(String.valueOf(e));
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onSuccess(Header[] headers, JSONObject response, String orderID) {
		String receiveSign = null;
		// A null body or an empty header list goes straight to the final -3 branch, with no
		// signing or parsing.
		if (response != null && headers != null && headers.length != 0) {
			for (Header header : headers) {
				// Header names compare case-insensitively, and the first Body-Sign header found
				// wins.
				if ("Body-Sign".equalsIgnoreCase(header.getName())) {
					receiveSign = header.getValue();
					break;
				}
			}
			if (StringUtil.isEmpty(receiveSign)) {
				Logger.log("response error");
				callback.onError(-3,
						"应答包解析异常");
				return;
			}

			String signKey = null;
			try {
				// Any exception from the digest is swallowed, leaving signKey null so the empty
				// check below reports -3.
				signKey = DesProxy.digest(orderID + Config.key);
			} catch (Exception e) {
			}

			if (StringUtil.isEmpty(signKey)) {
				Logger.log("response error");
				callback.onError(-3,
						"应答包解析异常");
				return;
			}

			if (!receiveSign.equalsIgnoreCase(signKey)) {
				Logger.log("response sign error");
				callback.onError(-4,
						"应答包解析异常");
				return;
			}
			final QueryPayResult querypayresult = new QueryPayResult();
			try {
				querypayresult.parse(response);
			} catch (Exception e) {
				callback.onError(-3, e.getMessage());
				return;
			}

			Logger.logMethod("QueryPayResultCommand", "onSuccess", querypayresult.toString());
			int code = querypayresult.code;
			if (code == 0) {
				if ("W".equals(querypayresult.status)) {
					Logger
							.logMethod(
									"QueryPayResultCommand", "onSuccess",
									"command error.due to the querypayresult command field Status is W.");
					Logger.log("command error");
					callback.onError(2,
							"订单异常");
					return;
				}

				callback.onResult(querypayresult);
			} else {
				Logger.log("订单异常,请重试");
				// The server's own code becomes the error code, e.g. a result code of 5 reaches
				// the callback as onError(5, ...).
				callback.onError(code,"订单异常,请重试");
			}
		} else {
			Logger.log("response error");
			callback.onError(-3,
					"应答包解析异常");
		}
	}

	@Override
	public final void onJsonFormatError() {
		Logger.log("resp json format error!");
		callback.onError(-3,
				"应答包解析异常");
	}

}
