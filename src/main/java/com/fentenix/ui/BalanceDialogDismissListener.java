/*
 * Handles the positive button of the balance confirmation dialog built in PayHubView.checkBalance
 * by only dismissing the dialog, so no payment starts.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;

final class BalanceDialogDismissListener implements View.OnClickListener {
	
	final PayHubView hub;
	final ConfirmDialog dialog;
	
	BalanceDialogDismissListener(PayHubView hub, ConfirmDialog dialog) {
		this.hub = hub;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
