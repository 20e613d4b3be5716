/*
 * Builds the timeout failure report from the current trade parameters and sends it to the
 * registered UpaySms callback as a failure with code Err_TimeOut.
 */
package com.galriria.pay.upay_sms;

import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsStatus;
import com.galriria.sms.TimeoutCallback;

import org.json.JSONObject;

final class AlipayTimeoutListener implements TimeoutCallback {
	final AlipayActivity activity;
	AlipayTimeoutListener(final AlipayActivity aActivity) {
		activity = aActivity;
	}
	@Override
	public final void onComplete() {
		JSONObject json = new JSONObject();
		try {
			// The trade id, extra info and point are copied from the shared SmsStatus.params, so
			// they describe whichever payment is current when the timeout fires.
			json.put(
					"tradeId",
					SmsStatus.params.get("tradeId"));
			json.put(
					"extraInfo",
					SmsStatus.params.get("extraInfo"));
			json.put("point",
					SmsStatus.params.get("point"));
			// Nothing was charged, so the reported amount is fixed at 0.
			json.put("amount",0);
			json.put("code",
					SmsCodes.Err_TimeOut);
			// onFail sits inside the try, so an exception thrown by the callback itself is printed
			// and swallowed.
			UpaySms.mUpaySmsCallback.onFail(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
