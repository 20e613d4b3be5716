/*
 * Re-checks the pay button after each change to the SMS code text.
 */
package com.fentenix.oneclickpay;

/**
 * 短信验证码输入变化时更新支付按钮状态
 */
final class SmsWatcher extends PayButtonWatcher {

	SmsWatcher(BaseUnbindCardActivity activity) {
		super(activity);
	}
}
