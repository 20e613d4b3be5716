/*
 * Opens the system Wi-Fi settings from the no-network screen so the user can connect.
 */
package com.galriria.pay.upay_sms;

import android.content.Intent;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
	final PaySmsResultHandler resultHandler;
	WifiSettingsClickListener(final PaySmsResultHandler aHandler) {
		this.resultHandler=aHandler;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS); 
		// The result, with request code 0, is delivered back to PaySmsActivity when the settings
		// screen closes.
		resultHandler.paySmsActivity.startActivityForResult(intent, 0);
	}
}
