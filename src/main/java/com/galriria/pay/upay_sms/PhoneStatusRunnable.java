/*
 * Checks in the background whether a payment can start, records the result in the global
 * SmsStatus.status, and always ends by posting message 0 to the activity's mHandler.
 */
package com.galriria.pay.upay_sms;

import android.content.pm.PackageManager;
import android.util.Log;

import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsConfigs;
import com.galriria.sms.SmsStatus;

final class PhoneStatusRunnable implements Runnable {
	final AlipayActivity activity;
	PhoneStatusRunnable(final AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Log.i("TAG", "startPhoneStatus");
		// Without a network the status becomes Err_No_NetWork and the remaining checks are
		// skipped.
		if(!activity.isNetworkConnected()) {
			SmsStatus.status = SmsCodes.Err_No_NetWork;//网络不可用
			activity.mHandler.sendEmptyMessage(0);
			return;
		}
		try {
			activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Both an empty and a missing UpayKey count as absent; either sets Err_No_UpayKey.
		if ("".equals(SmsConfigs.phoneStatus.get("UpayKey")) || SmsConfigs.phoneStatus.get("UpayKey") == null) {
			SmsStatus.status = SmsCodes.Err_No_UpayKey;//UpayKey => null
			activity.mHandler.sendEmptyMessage(0);
			return;
		}
		// When both checks pass, the status is left unchanged and the handler decides from
		// whatever value it already held.
		activity.mHandler.sendEmptyMessage(0);
	}
}
