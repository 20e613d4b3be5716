/*
 * Base text watcher that re-checks the pay button after every edit. The before and on-change hooks
 * are final and empty, so subclasses can only extend afterTextChanged.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时更新支付按钮状态
 */
class PayButtonWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	PayButtonWatcher(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updatePayButtonState();
	}
}
