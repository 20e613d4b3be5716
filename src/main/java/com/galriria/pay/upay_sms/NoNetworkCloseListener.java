/*
 * Click handler for the no-network screen's close button; it finishes the payment activity.
 */
package com.galriria.pay.upay_sms;

import android.view.View;

final class NoNetworkCloseListener implements View.OnClickListener {
	final PaySmsResultHandler resultHandler;
	NoNetworkCloseListener(final PaySmsResultHandler aHandler) {
		this.resultHandler=aHandler;
	}
	@Override
	public final void onClick(View v) {
		resultHandler.paySmsActivity.finish();
	}
}
