/*
 * Marks the username field as touched by setting usernameEdited to 1, and returns false so the
 * event still reaches the EditText.
 */
package com.fentenix.ui.account;

import android.view.MotionEvent;
import android.view.View;

final class UsernameTouchListener implements View.OnTouchListener {

	final AccountLoginDialog dialog;

	UsernameTouchListener(AccountLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		dialog.usernameEdited = 1;
		return false;
	}

}
