/*
 * Runs after payment verification: it closes the shared progress dialog and opens the pay page or
 * answer whatever the verified status.
 */
package com.galriria.pay.upay_sms;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class VerifyResultHandler extends Handler {
	final AlipayActivity activity;
	VerifyResultHandler(final AlipayActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(final Message msg) {
		Log.i("TAG", "verifyHandleMessage");
		// The dialog is static on AlipayActivity, so it must already be created before this
		// handler runs.
		AlipayActivity.progressDialog.dismiss();
		AlipayActivity.openPayPageOrAnswer(activity);
	}
}
