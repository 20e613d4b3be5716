/*
 * Hides the soft keyboard when the keyboard's Next action fires and returns true to consume it;
 * for any other action it returns false, so default handling still runs.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fentenix.ui.util.ViewUtil;

final class EditorConfirmListener implements TextView.OnEditorActionListener {
	final NoCardPayView owner;

	EditorConfirmListener(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// 输入完毕，隐藏键盘
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			ViewUtil.hideKeyboard(owner.context);
			result = true;
		}

		return result;
	}
}
