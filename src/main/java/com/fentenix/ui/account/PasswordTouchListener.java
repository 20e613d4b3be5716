package com.fentenix.ui.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the password field drops the masked saved password, so the user must type a real
 * one; a typed password stays.
 */
final class PasswordTouchListener implements View.OnTouchListener {
	final AccountLoginDialog accountdialog;
	PasswordTouchListener(AccountLoginDialog dialog){
		super();
		this.accountdialog = dialog;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (accountdialog.hasSavedPassword) {
			accountdialog.passwordField.setText("");
			accountdialog.hasSavedPassword = false;
			accountdialog.passwordCleared = true;
		}
		return false;
	}

}
