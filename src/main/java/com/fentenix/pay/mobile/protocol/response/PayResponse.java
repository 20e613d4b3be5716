package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/**
 * 充值卡支付、余额支付的应答。retCode 0 成功；106 余额不足（errorMsg 为 "...:余额"）；217 显示 errorMsg
 */
public final class PayResponse extends BaseResponse {
	public String tradeNo;

	@Override
	protected void parseBody(JSONObject json) {
		tradeNo = json.optString("tradeNo", null);
	}
}
