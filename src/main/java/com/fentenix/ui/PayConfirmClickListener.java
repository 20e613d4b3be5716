/*
 * Handles the negative button of the balance confirmation dialog: it starts the payment for the
 * channel chosen in onSelect and then closes the dialog.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.ui.account.ConfirmDialog;

final class PayConfirmClickListener implements View.OnClickListener {
	
	final PayHubView hub;
	final PayChannel payType;
	final ConfirmDialog dialog;
	
	PayConfirmClickListener(PayHubView hub, PayChannel payType, ConfirmDialog dialog) {
		this.hub = hub;
		this.payType = payType;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		hub.startPay(payType);
		dialog.dismiss();
	}
}
