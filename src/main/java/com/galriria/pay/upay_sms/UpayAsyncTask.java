/*
 * Places an order off the main thread, showing a progress dialog before and clearing it after,
 * then opens the screen chosen by the order result.
 */
package com.galriria.pay.upay_sms;

import android.os.AsyncTask;

final class UpayAsyncTask extends AsyncTask{
	final UpaySms sms;
	private UpayAsyncTask(final UpaySms sms) {
		super();
		this.sms = sms;
	}

	UpayAsyncTask(final UpaySms sms, byte unused) {
		this(sms);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		UpaySms.clearRoundProcessDialog();
		// placeOrder must return a non-null result, because toString is called on it here.
		sms.openScreen(result.toString());
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		UpaySms.showRoundProcessDialog();
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// Runs on the background thread; the way number is read and the order is placed in a
		// single call.
		return sms.placeOrder(sms.getWayNum());
	}

}
