/*
 * Click handler for the positive button of the timeout dialog shown after repeated error codes. It
 * closes the loading dialog and the prompt, then reports 1004 for the order with a balance of 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;

final class CancelRetryListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	final QueryCallback owner;

	CancelRetryListener(QueryCallback owner2, ConfirmDialog dialog) {
		this.owner = owner2;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		owner.dismissProgress();
		dialog.dismiss();
		owner.resultListener.onPayResult(1004, owner.orderId , 0);
	}

}
