/*
 * Handles the confirm dialog's button by closing the dialog and then starting payment on the
 * owning NoCardPayView with the amount, index, channel name and extra saved when it was built.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;

final class CardPayConfirmListener implements View.OnClickListener {
	final NoCardPayView owner;
	final ConfirmDialog dialog;
	final String value;
	final int index;
	final String name;
	final String extra;

	CardPayConfirmListener(NoCardPayView noCardPayView, ConfirmDialog confirmPop, String payValue,
			int payIndex, String channelName, String channelExtra) {

		owner = noCardPayView;
		dialog = confirmPop;
		value = payValue;
		index = payIndex;
		name = channelName;
		extra = channelExtra;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		owner.startPay(value, index, name, extra);
	}
}
