/*
 * Key filter for game-card fields: NumberKeyListener drops any typed character outside the
 * accepted set, and the text input type asks for a letter keyboard.
 */
package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Game-card serial: letters and digits (CardNumberTextWatcher adds the spaces).
 */
class GameCardKeyListener extends NumberKeyListener {
	GameCardKeyListener(NoCardPayView payView) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		// Only ASCII letters in both cases and digits are accepted; spaces and symbols are
		// refused.
		return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
