package com.galriria.pay.upay_sms;

import android.view.View;

import com.galriria.pay.upay_sms.util.UpayUtils;

final class PayCheckClickListener implements View.OnClickListener {
	final PaySmsActivity paySmsActivity;
	PayCheckClickListener(final PaySmsActivity aActivity) {
		this.paySmsActivity=aActivity;
	}
	@Override
	public final void onClick(View v) {
		if (UpayUtils.canCheckPay()) {
			paySmsActivity.checkPay();
		}
	}
}
