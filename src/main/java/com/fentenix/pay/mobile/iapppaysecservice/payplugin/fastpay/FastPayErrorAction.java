/*
 * Dialog action that FastPayResultHandler attaches for codes -2, -1, -99 and 217. On the user's
 * action it sends result code 10032 to FastPay's handler, together with FastPay's recharge flag,
 * pay mode and order id and the response's trade number, then dismisses the dialog. It builds the
 * same message as FastPayDismissAction.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

final class FastPayErrorAction extends DismissClickListener {
    final FastPayResultHandler fastPayResultHandler;

    final OrderResponse response;

    final DialogBuilder dialog;

    FastPayErrorAction(FastPayResultHandler fastPayResultHandler, OrderResponse response, DialogBuilder dialog) {
        this.fastPayResultHandler = fastPayResultHandler;
        this.response = response;
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = fastPayResultHandler.fastPay.isRecharge;
        pm.payType = fastPayResultHandler.fastPay.payMode;
        pm.tradeNo = response.tradeNo;
        pm.orderId = fastPayResultHandler.fastPay.orderId;
        pm.resultCode = 10032;
        msg.obj = pm;
        // Synchronous dispatch means the handler runs before dismiss.
        fastPayResultHandler.fastPay.handler.dispatchMessage(msg);
        dialog.dismiss();
    }
}
