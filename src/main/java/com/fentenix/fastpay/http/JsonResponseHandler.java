/*
 * Base callback for JSON HTTP replies. sendResponse parses the body once and routes it to
 * onSuccess, to one of the onFailure overloads or to onJsonFormatError. Subclasses override the
 * hooks they need; the defaults only log failures.
 */
package com.fentenix.fastpay.http;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 应答的处理基类，在主线程回调
 */
public class JsonResponseHandler {

	public void onSuccess(Header[] headers, JSONObject response, String orderID) {
	}

	public void onFailure(Throwable e, String errorResponse) {
		Logger.log("request failed: " + e + " " + errorResponse);
	}

	public void onFailure(Throwable e, JSONArray errorResponse) {
		Logger.log("request failed: " + e + " " + errorResponse);
	}

	public void onFailure(Throwable e, JSONObject errorResponse) {
		Logger.log("request failed: " + e + " " + errorResponse);
	}

	public void onJsonFormatError() {
	}

	/** 按 HTTP 状态和应答内容分发到上面的回调 */
	public final void sendResponse(int status, Header[] headers, String body, String orderID) {
		Object json = null;
		try {
			// A body that does not parse, including a null body, leaves json null instead of
			// throwing, so the status check below still runs.
			json = new JSONTokener(body).nextValue();
		} catch (Exception e) {
		}
		// Any status other than 200 is a failure, even another 2xx code. The overload is chosen by
		// the parsed body type, with the raw text as fallback; for example, a 500 with body
		// {"a":1} goes to onFailure(e, JSONObject).
		if (status != 200) {
			HttpResponseException e = new HttpResponseException(status, "HTTP " + status);
			if (json instanceof JSONObject) {
				onFailure(e, (JSONObject) json);
			} else if (json instanceof JSONArray) {
				onFailure(e, (JSONArray) json);
			} else {
				onFailure(e, body);
			}
		} else if (json instanceof JSONObject) {
			onSuccess(headers, (JSONObject) json, orderID);
		} else {
			onJsonFormatError();
		}
	}
}
