/*
 * In recharge mode, turns each edit of the amount field into a predicted recharge value on the
 * owning view; outside recharge mode it does nothing.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigDecimal;

final class GameCardAmountTextWatcher implements TextWatcher {
	final NoCardPayView owner;

	GameCardAmountTextWatcher(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (owner.isRecharge) {
			if (!TextUtils.isEmpty(s.toString())) {
				// 充值时如果使用预估值，默认为当前输入值的预估充值金额
				if (owner.isRecharge) {
					// The input is multiplied by 100 with BigDecimal; for example "12.5" gives
					// "1250.0". Text that BigDecimal cannot parse makes the constructor throw.
					owner.updatePredictValue(new BigDecimal(s.toString()).multiply(new BigDecimal(
							100)).toString());
				}
			} else {
				owner.updatePredictValue("");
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
