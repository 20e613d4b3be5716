/*
 * Back button on the payment screen: it cancels the pending request before closing the activity.
 */
package com.galriria.pay.upay_sms;

import android.view.View;

final class PaySmsBackListener implements View.OnClickListener {
	final PaySmsActivity paySmsActivity;
	PaySmsBackListener(final PaySmsActivity aActivity) {
		this.paySmsActivity=aActivity;
	}
	@Override
	public final void onClick(View v) {
		// cancelRequest runs before finish, so the request is stopped while the activity still
		// exists.
		paySmsActivity.cancelRequest();
		paySmsActivity.finish();
	}
}
