package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Card password: letters and digits, typed hidden.
 */
final class PasswordKeyListener extends NumberKeyListener {
	final NoCardPayView owner;

	PasswordKeyListener(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}
}
