/*
 * Clears a saved password whenever the username text changes after the user has touched the field.
 */
package com.fentenix.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameTextWatcher implements TextWatcher {

	final AccountLoginDialog dialog;

	UsernameTextWatcher(AccountLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The gate skips changes made in code before any touch, such as the constructor's prefill;
		// after a touch, every change wipes the password.
		if (dialog.usernameEdited > 0) {
			dialog.passwordField.setText("");
			dialog.hasSavedPassword = false;
			dialog.passwordCleared = true;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

}
