/*
 * Ends the payment screen from a status query. Any status other than S is reported as a failure
 * with the reply's code, and S as success. In both cases dialog 3, shown by PayPresenter.pay, is
 * removed first.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.protocol.response.QueryPayResult;
import com.fentenix.fastpay.task.callback.TaskCallback;

/**
 * 一键支付结果查询的回调：报告结果并关闭支付界面
 */
final class OneClickPayCallback implements TaskCallback {
	final BaseEndSessionActivity activity;

	OneClickPayCallback(BaseEndSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int code, String msg) {
		activity.removeDialog(3);
		PayUtil.callBack.payfailed(code, msg);
		activity.finish();
	}

	@Override
	public final void onResult(QueryPayResult result) {
		if (!"S".equals(result.status)) {
			onError(result.code, "订单未支付");
			return;
		}
		activity.removeDialog(3);
		PayUtil.callBack.paysucess();
		activity.finish();
	}
}
