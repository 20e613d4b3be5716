/*
 * Opens the security code dialog when the field gains focus, so focus as well as taps leads to
 * input. Losing focus does nothing.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 安全码输入框获得焦点：弹出安全码输入
 */
final class CvvFocusListener implements View.OnFocusChangeListener {
	final BaseUnbindCardActivity activity;

	CvvFocusListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.cardEndDimHelper.show();
		}
	}
}
