/*
 * Reacts to the message posted once the payment-status check ends by closing the shared progress
 * dialog and choosing the next screen from the global SmsStatus.status.
 */
package com.galriria.pay.upay_sms;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsStatus;

final class AlipayResultHandler extends Handler {
	final AlipayActivity activity;
	AlipayResultHandler(final AlipayActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(final Message msg) {
		Log.i("TAG", "handleMessage");
		AlipayActivity.progressDialog.dismiss();
		// Only a status of Success takes the first branch, which passes Pending to
		// AlipayActivity.access$500; any other status, including network and key errors, opens the
		// pay page or answer instead.
		if (SmsStatus.status == SmsCodes.Success) {
			AlipayActivity.access$500(activity,SmsCodes.Pending);
		}else{
			AlipayActivity.openPayPageOrAnswer(activity);
		}
	}
}
