/*
 * After the security code is entered, asks the new-card screen to re-check whether the pay button
 * can be enabled. The code itself is not used here.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.widget.CardEndDimHelper;

/**
 * 安全码输入完成
 */
final class CardEndDimCallback implements CardEndDimHelper.Callback {
	final BaseUnbindCardActivity activity;

	CardEndDimCallback(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInput(String cvv2) {
		activity.updatePayButtonState();
	}
}
