/*
 * Maps web pay dialog events to payer result codes: a success redirect gives 1001, a user back-out
 * gives 10031, and any other return redirect or a page load error gives 1002.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

final class TenPayDialogListener implements TenPayWebViewDialog.PayCallback {

	final TenPayPayer payer;
	
	TenPayDialogListener(TenPayPayer tenPayer) {
		this.payer = tenPayer;
	}
	
	@Override
	public final void onPaySuccess() {
		payer.sendResult(payer, payer.orderId, 1001);
	}
	
	@Override
	public final void onDialogDismissed(boolean isUserCancel) {
		if (isUserCancel) {
			payer.sendResult(payer, payer.orderId, 10031);
		} else {
			payer.sendResult(payer, payer.orderId, 1002);
		}
	}

	@Override
	public final void onLoadError() {
		payer.sendResult(payer, payer.orderId, 1002);
	}
}
