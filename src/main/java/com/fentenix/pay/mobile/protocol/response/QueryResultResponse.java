package com.fentenix.pay.mobile.protocol.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 支付结果查询应答。status: 0 等待支付结果, 1 支付成功, 2 支付失败, 3 系统内部失败, 99 继续查询,
 * 317 显示 errorMsg
 */
public final class QueryResultResponse extends BaseResponse {
	public int status;
	/** 用户余额 */
	public int balance;

	@Override
	protected void parseBody(JSONObject json) {
		// An absent status reads as 0, which means waiting for the result.
		status = json.optInt("status");
		balance = json.optInt("balance");
	}

	/** 失败时给用户看的说明：服务器的 errorMsg，没有时按 status */
	public String getStatusMessage() {
		if (!TextUtils.isEmpty(errorMsg)) {
			return errorMsg;
		}
		// Every status except 2, including 0, 3 and 99, gets the pending text.
		return status == 2 ? "支付失败，请重新支付" : "支付结果暂未确认，请稍后查询";
	}
}
