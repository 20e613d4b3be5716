/*
 * Opens the safe keyboard for the card password field when a touch ends.
 */
package com.fentenix.oneclickpay;

import android.view.MotionEvent;
import android.view.View;

/**
 * 银行卡密码输入框：用安全键盘输入
 */
final class CardPwdTouchListener implements View.OnTouchListener {
	final BaseUnbindCardActivity activity;

	CardPwdTouchListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BaseUnbindCardActivity.showSafeKeyboard(activity);
		}
		// Returning true consumes every touch event, so the view's own touch handling, which would
		// focus the field, does not run.
		return true;
	}
}
