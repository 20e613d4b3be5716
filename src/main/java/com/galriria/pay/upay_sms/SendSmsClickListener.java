/*
 * Sends the payment SMS on click, but only when UpayUtils.canSendPaySms allows it.
 */
package com.galriria.pay.upay_sms;

import android.view.View;

import com.galriria.pay.upay_sms.util.UpayUtils;

final class SendSmsClickListener implements View.OnClickListener {
	final PaySmsActivity paySmsActivity;
	SendSmsClickListener(final PaySmsActivity aActivity) {
		this.paySmsActivity=aActivity;
	}
	@Override
	public final void onClick(View v) {
		// When sending is not allowed, the click is silently ignored.
		if (UpayUtils.canSendPaySms()) {
			paySmsActivity.sendPaySms();
		}
	}
}
