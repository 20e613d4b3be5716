/*
 * Click handler for the timeout screen's close button; it finishes the payment activity.
 */
package com.galriria.pay.upay_sms;

import android.view.View;

final class TimeoutCloseListener  implements View.OnClickListener {
	final PaySmsResultHandler resultHandler;
	TimeoutCloseListener(final PaySmsResultHandler aHandler) {
		this.resultHandler=aHandler;
	}
	@Override
	public final void onClick(View v) {
		resultHandler.paySmsActivity.finish();
	}
}
