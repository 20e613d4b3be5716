/*
 * A Thread that sends one HTTP GET to requestUrl plus tally when started, carrying the upaykey and
 * the device model.
 */
package com.galriria.sms.tally;

import android.app.Activity;
import android.os.Build;

import com.galriria.pay.upay_sms.util.UpayUtils;
import com.galriria.sms.SmsConfigs;

/**
 * 统计激活：在后台线程把 upaykey 与机型报给 UPay 服务器。
 */
public class UpayTally extends Thread {
	private final String upaykey;

	public UpayTally(final Activity activity, final String upaykey) {
		this.upaykey = upaykey;
	}

	@Override
	public void run() {
		// requestUrl is read when the thread runs, not when it is built, so a URL set by
		// readPhoneStatus before start() is used.
		UpayUtils.httpGet(SmsConfigs.requestUrl + "tally", "upaykey", upaykey, "model", Build.MODEL);
	}
}
