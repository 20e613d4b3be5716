/*
 * Reply to card and balance payments: a trade number and an order id, each null when absent.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/**
 * 充值卡支付、余额支付的应答。retCode 0 成功；106 余额不足（errorMsg 为 "...:余额"）；217 显示 errorMsg
 */
public final class PayResponse extends BaseResponse {
	public String tradeNo;
	/** 充值卡支付所在的订单（请求不带订单号时网关新建的订单） */
	public String orderId;

	@Override
	protected void parseBody(JSONObject json) {
		tradeNo = json.optString("tradeNo", null);
		orderId = json.optString("orderId", null);
	}
}
