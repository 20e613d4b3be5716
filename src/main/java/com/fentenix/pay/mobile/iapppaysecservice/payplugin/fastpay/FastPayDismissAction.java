package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

final class FastPayDismissAction extends DismissClickListener {
    final FastPayResultHandler fastPayResultHandler;

    final OrderResponse response;

    final DialogBuilder dialog3;

    FastPayDismissAction(FastPayResultHandler fastPayResultHandler, OrderResponse response, DialogBuilder dialog3) {
        this.fastPayResultHandler = fastPayResultHandler;
        this.response = response;
        this.dialog3 = dialog3;
    }

    @Override
    public final void onAction() {
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = fastPayResultHandler.fastPay.isFirstPay;
        pm.payType = fastPayResultHandler.fastPay.payMode;
        pm.tradeNo = response.tradeNo;
        pm.orderId = fastPayResultHandler.fastPay.orderId;
        pm.resultCode = 10032;
        msg.obj = pm;
        fastPayResultHandler.fastPay.handler.dispatchMessage(msg);
        dialog3.dismiss();
    }
}
