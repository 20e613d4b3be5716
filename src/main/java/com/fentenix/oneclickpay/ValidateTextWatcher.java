package com.fentenix.oneclickpay;

/**
 * 有效期输入变化时更新支付按钮状态
 */
final class ValidateTextWatcher extends PayButtonWatcher {

	/**
	 * Re-checks the pay button after each change to the expiry text.
	 */
	ValidateTextWatcher(BaseUnbindCardActivity activity) {
		super(activity);
	}
}
