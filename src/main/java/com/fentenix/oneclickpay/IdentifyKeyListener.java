/*
 * Limits ID number input to digits and X in either case, while keeping a text keyboard so that X
 * can be typed.
 */
package com.fentenix.oneclickpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 身份证号码输入：数字和 X
 */
final class IdentifyKeyListener extends NumberKeyListener {
	IdentifyKeyListener(BaseUnbindCardActivity activity) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		return "0123456789xX".toCharArray();
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
