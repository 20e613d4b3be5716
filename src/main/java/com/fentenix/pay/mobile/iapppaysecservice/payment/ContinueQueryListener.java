/*
 * Positive-button handler for the dialog shown when polling runs out of attempts on pending
 * statuses. It closes both the loading dialog and the confirm dialog, then reports 1004 with the
 * balance from the last query reply.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class ContinueQueryListener implements View.OnClickListener {
	final QueryCallback owner;
	final ConfirmDialog dialog;
	final int balance;

	ContinueQueryListener(QueryCallback owner2, ConfirmDialog dialog, int balance) {
		this.owner = owner2;
		this.dialog = dialog;
		this.balance = balance;
	}

	@Override
	public final void onClick(View arg1) {
		owner.dismissProgress();

		dialog.dismiss();
		
		Logger.debug("query payresult it user's balance:"+balance);
		owner.resultListener.onPayResult(1004, owner.orderId, balance);
	}
}
