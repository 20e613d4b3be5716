/*
 * Pay button click: submits the entered parameters only when the activity's input check passes;
 * otherwise nothing is sent.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 支付按钮：校验输入后提交支付
 */
final class PayClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	PayClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (BaseUnbindCardActivity.validateInput(activity)) {
			BaseUnbindCardActivity.submitPayParams(activity);
		}
	}
}
