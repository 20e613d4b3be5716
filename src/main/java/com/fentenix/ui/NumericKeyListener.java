/*
 * Key filter for phone-card numbers: only the ten digits pass, and the number input type asks for
 * a numeric keyboard.
 */
package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Phone-card number: digits only (CardNumberTextWatcher adds the spaces).
 */
final class NumericKeyListener extends NumberKeyListener {
	NumericKeyListener(NoCardPayView payView) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
