/*
 * Negative-button handler of the pending-status timeout dialog. Like ForceQueryListener, it
 * restarts polling at once with a full budget and keeps the loading dialog shown.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;

final class RetryQueryListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final QueryCallback owner;

	RetryQueryListener(QueryCallback owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// reset the remaining query count and query again
		owner.query.remainingTimes= owner.query.maxTimes;
		owner.query.handler.sendEmptyMessage(2);
		
		dialog.dismiss();
	}

}
