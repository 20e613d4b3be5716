/*
 * Shows a non-cancelable loading dialog as soon as it is built with an activity, and closes it on
 * a response or when dismissProgress is called. Subclasses call super.onResponse to close the
 * dialog before they handle the result. The no-arg constructor shows nothing, so both close paths
 * then do nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.ui.account.LoadingDialog;

public abstract class LoadingCallback implements ResponseCallback {
	private LoadingDialog progressDialog = null;
	private Activity activity;

	public LoadingCallback() {
	}

	public LoadingCallback(Activity activity, String loadMessage) {
		if (activity != null) {
			this.activity = activity;

			progressDialog = new LoadingDialog(this.activity);
			progressDialog.setCancelable(false);
			progressDialog.setLoadingMessage(loadMessage);
			progressDialog.show();
		}
	}

	public final void dismissProgress() {
		if (activity != null && !activity.isFinishing() && progressDialog != null){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (activity != null && !activity.isFinishing() && progressDialog != null){
			progressDialog.dismiss();
		}
	}
}
