/*
 * Reads only the timestamp; getInt throws JSONException when it is missing or not numeric.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带时间戳的应答体（0x8301 应答以时间戳签名）
 */
public final class SignedBody {
	public int timestamp;

	public void parse(String body) throws JSONException {
		timestamp = new JSONObject(body).getInt("timestamp");
	}
}
