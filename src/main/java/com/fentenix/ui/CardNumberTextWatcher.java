/*
 * Formats the card number field into groups of four characters split by spaces as the user types,
 * then caps the length by the owning view's pay type and puts the cursor back.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class CardNumberTextWatcher implements TextWatcher {
	final NoCardPayView owner;

	CardNumberTextWatcher(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			int position = owner.payNoEdit.getSelectionStart();
			// Remembers whether the cursor was at the end, so after reformatting it can stay at
			// the end even though inserted spaces change the length.
			boolean editTailOfCard = position == s.length();
			boolean needReformat = false;

			// 每隔4个字符，添加一个空字符，自动间隔
			String text = s.toString();
			for (int i = 1; i <= text.length(); i++) {
				// Every fifth position (5, 10, 15, 20…) must be a space; for example "12345"
				// becomes "1234 5".
				if (i % 5 == 0 && i > 2 && ' ' != text.charAt(i - 1)) {
					text = text.substring(0, i - 1) + " " + text.substring(i - 1, text.length());
					// 添加了空字符，表示需要刷新显示
					needReformat = true;
					Logger.log("LOOP: " + text);
				}
				// A space at any other position is removed, and i-- checks the same index again
				// because the next character has shifted into it.
				if (i % 5 != 0 && ' ' == text.charAt(i - 1)) {
					text = text.substring(0, i - 1) + text.substring(i, text.length());
					// 删掉了空字符，表示需要刷新显示
					needReformat = true;
					i--;
				}

			}
			if (needReformat) {
				// 按支付类型限制最大长度
				if (owner.payType == 2) {
					if (text.length() > 23) {
						text = text.substring(0, 23);
					}
				} else {
					if (text.length() > 25) {
						text = text.substring(0, 25);
					}
				}

				// setText runs this watcher again, but that pass finds the text already formatted,
				// so needReformat stays false and it stops.
				owner.payNoEdit.setText(text);
			}
			// 文本被格式化后，将光标设置在合适的位置
			if (editTailOfCard) {
				owner.payNoEdit.setSelection(text.length());
			} else {
				owner.payNoEdit.setSelection(position);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
