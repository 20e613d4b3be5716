/*
 * Handles the negative button of the insufficient-balance dialog. It logs statistics event 1401,
 * posts message what=7 with arg1=1 and the chosen channel to the current panel, then closes the
 * dialog. The arg1 and obj values set this message apart from the account button's what=7, arg1=0
 * message.
 */
package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.statistics.StatisticsManager;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.ui.account.ConfirmDialog;

final class RechargeClickListener implements View.OnClickListener {
	
	final PayHubView hub;
	final PayChannel payType;
	final ConfirmDialog dialog;
	
	RechargeClickListener(PayHubView hub, PayChannel payType, ConfirmDialog dialog) {
		this.hub = hub;
		this.payType = payType;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		StatisticsManager.getInstance(hub.context).onEvent(1401, "");
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = 1;
		msg.obj = payType;
		PayPanelManager.showCurrent().sendMessage(msg);
		dialog.dismiss();
	}
}
