package com.fentenix.ui;

import android.text.InputType;

/**
 * Card password: the game-card characters, typed hidden.
 */
final class PasswordKeyListener extends GameCardKeyListener {
	PasswordKeyListener(NoCardPayView payView) {
		super(payView);
	}

	@Override
	public final int getInputType() {
		// The password variation masks the input; the accepted characters stay those of
		// GameCardKeyListener.
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}
}
