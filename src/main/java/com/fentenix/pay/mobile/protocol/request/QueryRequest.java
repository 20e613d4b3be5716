/*
 * Payment-result query that sends only the order id, fixed at construction.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果查询请求（消息类型 0x0203）
 */
public final class QueryRequest extends BaseRequest {
	private final String orderId;

	public QueryRequest(String orderId) {
		super(0x0203);
		this.orderId = orderId;
	}

	@Override
	protected void fill(JSONObject json) throws JSONException {
		// A null orderId leaves the key out of the body.
		json.put("orderId", orderId);
	}
}
