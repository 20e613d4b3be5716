/*
 * Re-checks the pay button after each change to the security code text.
 */
package com.fentenix.oneclickpay;

/**
 * 安全码输入变化时更新支付按钮状态
 */
final class CvvTextWatcher extends PayButtonWatcher {

	CvvTextWatcher(BaseUnbindCardActivity activity) {
		super(activity);
	}
}
