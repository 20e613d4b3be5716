/*
 * Re-checks the pay button whenever the agreement checkbox is ticked or cleared.
 */
package com.fentenix.oneclickpay;

import android.widget.CompoundButton;

/**
 * 勾选一键支付协议
 */
final class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BaseUnbindCardActivity activity;

	ProtocolCheckListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updatePayButtonState();
	}
}
