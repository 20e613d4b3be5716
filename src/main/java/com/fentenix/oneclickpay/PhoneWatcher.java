/*
 * After a phone number edit, re-checks the pay button through the base class and then the SMS code
 * button.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;

/**
 * 手机号输入变化时更新支付按钮和获取验证码按钮的状态
 */
final class PhoneWatcher extends PayButtonWatcher {

	PhoneWatcher(BaseUnbindCardActivity activity) {
		super(activity);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		BaseUnbindCardActivity.updateSmsButtonState(activity);
	}
}
