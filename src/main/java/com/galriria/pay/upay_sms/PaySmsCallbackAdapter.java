/*
 * Forwards the outcome of an SMS payment to PaySmsActivity.handleResult, tagging success as 0 and
 * failure as 1.
 */
package com.galriria.pay.upay_sms;

import com.galriria.sms.PayCallback;

import org.json.JSONObject;

final class PaySmsCallbackAdapter implements PayCallback {
	final PaySmsActivity paySmsActivity;
	PaySmsCallbackAdapter(final PaySmsActivity paySmsActivity) {
		this.paySmsActivity = paySmsActivity;
	}
	@Override
	public final void onSuccess(JSONObject json) {
		// The JSON is passed through unchanged; only the tag tells the two outcomes apart.
		paySmsActivity.handleResult(json, 0);
	}
	
	@Override
	public final void onFail(JSONObject json) {
		paySmsActivity.handleResult(json, 1);
	}
}
