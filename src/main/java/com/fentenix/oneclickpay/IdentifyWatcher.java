/*
 * Re-checks the pay button after each change to the ID number text.
 */
package com.fentenix.oneclickpay;

/**
 * 身份证号码输入变化时更新支付按钮状态
 */
final class IdentifyWatcher extends PayButtonWatcher {

	IdentifyWatcher(BaseUnbindCardActivity activity) {
		super(activity);
	}
}
