/*
 * Receives the outcome of a payment query: onResult with the parsed reply, or onError with a code
 * and message.
 */
package com.fentenix.fastpay.task.callback;

import com.fentenix.fastpay.protocol.response.QueryPayResult;

/**
 * 一键支付任务的结果回调
 */
public interface TaskCallback {
	void onError(int code, String msg);

	void onResult(QueryPayResult result);
}
