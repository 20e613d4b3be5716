/*
 * Negative-button handler of the error-code timeout dialog. It refills remainingTimes to maxTimes
 * and posts message 2 at once, so polling starts again while the loading dialog stays up.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;

final class ForceQueryListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	final QueryCallback owner;

	ForceQueryListener(QueryCallback owner2, ConfirmDialog dialog) {
		this.owner = owner2;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.query.remainingTimes= owner.query.maxTimes;
		owner.query.handler.sendEmptyMessage(2);
		
		dialog.dismiss();
	}

}
