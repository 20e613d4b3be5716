/*
 * Disables the SMS code button for 60 seconds and shows the seconds left. bind must be called
 * before start.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码按钮的倒计时
 */
public class SmsCodeCounter {
	private Activity activity;
	private Button button;

	public void bind(Activity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	/** 验证码已发出：按钮停用 60 秒并显示剩余秒数 */
	public void start() {
		// Keeps the original label so that onFinish can restore it.
		final CharSequence text = button.getText();
		button.setEnabled(false);
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Stops ticking once the activity is finishing. After cancel, onFinish is not
				// called.
				if (activity.isFinishing()) {
					cancel();
				} else {
					// Integer division drops the fraction; for example, 59500 ms left shows 59.
					button.setText(millisUntilFinished / 1000 + "秒后重新获取");
				}
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}
}
