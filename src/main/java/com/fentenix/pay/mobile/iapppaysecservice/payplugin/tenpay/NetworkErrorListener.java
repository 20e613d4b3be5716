/*
 * Dismiss action for the network-failure dialog that TenPayResponseHandler shows for order result
 * codes -2, -1 and -99. It posts message 1004 carrying that code to the payer's message handler,
 * then closes the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

final class NetworkErrorListener extends DismissClickListener {
	
	final OrderResponse response;
	
	final TenPayResponseHandler responseHandler;
	
	final  DialogBuilder dialog;
	
	NetworkErrorListener(TenPayResponseHandler responseHandler, OrderResponse response, DialogBuilder dialog) {
		this.responseHandler = responseHandler;
		this.response = response;
		this.dialog = dialog;
	}
	
	@Override
	public final void onAction() {
		Message msg =new Message();
                msg.what = 1004;
                msg.obj = response.getResultCode();
        	// TenPayMessageHandler maps each of those three codes to result 10032.
        	responseHandler.payer.messageHandler.sendMessage(msg);
                dialog.dismiss();
	}
}
