/*
 * On each click of the dropdown button, rebuilds the account popup from the dialog's current
 * account list and shows it under the username field.
 */
package com.fentenix.ui.account;

import android.app.Activity;
import android.view.View;

final class DropdownClickListener implements View.OnClickListener {

	final AccountLoginDialog dialog;
	final Activity activity;

	DropdownClickListener(AccountLoginDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.initPopup(activity);
		this.dialog.showPopup();
	}

}
