/*
 * For a phone number the activity accepts, sends the SMS code request and starts the countdown.
 * The countdown does not wait for the reply.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 获取短信验证码
 */
final class SmsButtonListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	SmsButtonListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString();
		if (activity.isValidPhone(phone)) {
			activity.payPresenter.sendSmsCode(phone);
			activity.smsCodeCounter.start();
		}
	}
}
