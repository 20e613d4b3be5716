/*
 * Opens the security code dialog on click. The activity's cardEndDimHelper must already exist when
 * the click arrives.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 安全码输入框点击：弹出安全码输入
 */
final class CvvClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	CvvClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.cardEndDimHelper.show();
	}
}
