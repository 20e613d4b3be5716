/*
 * On the keyboard's Next action, moves focus from the card number field to the password field and
 * consumes the action; other actions return false and get default handling.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorNextListener implements TextView.OnEditorActionListener {
	final NoCardPayView owner;

	EditorNextListener(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// 跳转到密码输入框
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			owner.payNoEdit.clearFocus();

			owner.payPassEdit.requestFocus();
			result = true;
		}

		return result;
	}
}
