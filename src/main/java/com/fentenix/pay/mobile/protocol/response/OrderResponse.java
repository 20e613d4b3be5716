/*
 * Order reply for plugin payments; each of the four fields is null when the gateway leaves it out.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/**
 * 插件支付的下单应答
 */
public final class OrderResponse extends BaseResponse {
	public String tradeNo;
	public String orderId;
	/** 财付通的支付令牌 */
	public String tokenId;
	/** 快捷支付的支付数据（JSON 文本） */
	public String payData;

	@Override
	protected void parseBody(JSONObject json) {
		tradeNo = json.optString("tradeNo", null);
		orderId = json.optString("orderId", null);
		tokenId = json.optString("tokenId", null);
		payData = json.optString("payData", null);
	}
}
