/*
 * Handles the payment screen's timeout: it reports a failure with code "101" and zero amount to
 * the UpaySms callback, then closes the activity.
 */
package com.galriria.pay.upay_sms;

import android.util.Log;

import com.galriria.sms.SmsConfigs;
import com.galriria.sms.SmsStatus;
import com.galriria.sms.TimeoutCallback;

import org.json.JSONObject;

final class PaySmsTimeoutCallback implements TimeoutCallback{
	final PaySmsActivity paySmsActivity;
	PaySmsTimeoutCallback(final PaySmsActivity paySmsActivity){
		this.paySmsActivity = paySmsActivity;
	}
	@Override
	public final void onComplete() {
		// The timeout is logged only when SmsConfigs.showLog is enabled.
		if(SmsConfigs.showLog)
		Log.i("TAG", "timeout");
		JSONObject json = new JSONObject();
		try {
			// Trade details come from the shared SmsStatus.params, so they belong to the payment
			// that is current when the timer fires.
			json.put("tradeId",SmsStatus.params.get("tradeId"));
			json.put("extraInfo",SmsStatus.params.get("extraInfo"));
			json.put("point",SmsStatus.params.get("point"));
			json.put("amount",0);
			// Unlike the other timeout listener, the code is the literal string "101" rather than
			// a SmsCodes constant.
			json.put("code","101");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onFail sits outside the try, so the callback still receives the JSON even if building it
		// stopped early, and an exception from the callback is not caught here.
		UpaySms.mUpaySmsCallback.onFail(json);
		paySmsActivity.finish();
	}
}
