/*
 * Retry on the no-network screen: it restores the payment layout and re-initialises the activity.
 */
package com.galriria.pay.upay_sms;

import android.view.View;

import com.galriria.pay.upay_sms.util.UpayResources;

final class RetryClickListener implements View.OnClickListener {
	final PaySmsResultHandler resultHandler;
	RetryClickListener(final PaySmsResultHandler aHandler) {
		this.resultHandler=aHandler;
	}
	@Override
	public final void onClick(View v) {
		// The content view is set before init, so the activity rebuilds itself on a fresh payment
		// layout.
		resultHandler.paySmsActivity.setContentView(UpayResources.layout("upay_pay_sms"));
		resultHandler.paySmsActivity.init();
	}
}
