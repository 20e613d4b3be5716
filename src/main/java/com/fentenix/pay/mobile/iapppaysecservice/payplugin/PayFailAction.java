/*
 * Dialog action that PayResultHandler attaches for any nonzero server code outside -2, -1, -99 and
 * 217. On the user's action it stores the trade number in PluginPayState, sends a what-9999
 * PayMessage with result code 1002, then closes the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

final class PayFailAction extends DismissClickListener {
    final PayResponse response;

    final DialogBuilder dialog;

    final PayResultHandler payResultHandler;

    PayFailAction(PayResultHandler payResultHandler, PayResponse response, DialogBuilder dialog) {
        this.payResultHandler = payResultHandler;
        this.response = response;
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        Message msg = Message.obtain();
        PluginPayState.orderId = response.tradeNo;
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = payResultHandler.isRecharge;
        pm.payType = payResultHandler.payType;
        pm.tradeNo = response.tradeNo;
        // The order id is taken only from the request's PayParams. There is no fallback to
        // response.orderId here, unlike the code-0 path in PayResultHandler.
        pm.orderId = payResultHandler.payParams.orderId;
        pm.resultCode = 1002;
        msg.obj = pm;
        // Dispatch is synchronous, so the handler has handled the message before the dialog is
        // dismissed.
        payResultHandler.handler.dispatchMessage(msg);
        dialog.dismiss();
    }
}
