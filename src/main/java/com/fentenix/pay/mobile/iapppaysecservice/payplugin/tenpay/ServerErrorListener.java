/*
 * Dismiss action for the server-error dialog that TenPayResponseHandler shows for any order result
 * code other than 0, -1, -2 and -99. It posts message 1004 with the code to the payer's message
 * handler and closes the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

final class ServerErrorListener extends DismissClickListener {
	
	final OrderResponse response;
	
	final TenPayResponseHandler responseHandler;
	
	final  DialogBuilder dialog;
	
	ServerErrorListener(TenPayResponseHandler responseHandler,
			OrderResponse response, DialogBuilder dialog) {
		this.responseHandler = responseHandler;
		this.response = response;
		this.dialog = dialog;
	}
	
	@Override
	public final void onAction() {
		Message msg =new Message();
                msg.what = 1004;
                // For example, code 217 or 10032 becomes result 10032, while code 5 becomes 1002.
                msg.obj = response.getResultCode();
            responseHandler.payer.messageHandler.sendMessage(msg);
            dialog.dismiss();
	}
}
