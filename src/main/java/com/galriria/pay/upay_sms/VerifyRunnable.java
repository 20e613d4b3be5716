/*
 * Asks the activity for the server payment state, maps "100" to Success and anything else to
 * Failed, then notifies verifyHandler.
 */
package com.galriria.pay.upay_sms;

import android.util.Log;

import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsStatus;

final class VerifyRunnable implements Runnable {
	final AlipayActivity activity;
	VerifyRunnable(final AlipayActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Log.i("TAG", "startVerify");
		// Clearing payState first means a value left from an earlier check cannot be counted as
		// the new result.
		activity.payState = "";
		activity.getUpayStatus();
		if (activity.payState.equals("100")) {
			SmsStatus.status = SmsCodes.Success;
		}else{
			SmsStatus.status = SmsCodes.Failed;
		}
		// The handler is notified on every path, so the waiting dialog is always dismissed.
		activity.verifyHandler.sendEmptyMessage(0);
 	}
}
