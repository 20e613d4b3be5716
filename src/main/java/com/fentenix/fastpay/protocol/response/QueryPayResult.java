/*
 * Result of a payment status query. The numeric code is required, while a missing status reads as
 * an empty string and so is not treated as S.
 */
package com.fentenix.fastpay.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键支付结果查询应答
 */
public class QueryPayResult {
	public int code;
	/** S 支付成功，W 订单异常，其余为未完成 */
	public String status;

	public void parse(JSONObject json) throws JSONException {
		code = json.getInt("code");
		status = json.optString("status");
	}

	@Override
	public String toString() {
		return "QueryPayResult [code=" + code + ", status=" + status + "]";
	}
}
