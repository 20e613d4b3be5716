/*
 * Starts a one-click payment. startPay builds an OrderRequest from the constructor arguments and
 * sends it through PayDispatcher. FastPayResultHandler, built around this object, handles the
 * reply and later reads isRecharge, payMode, orderId, activity and handler to report the result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;

public final class FastPay {
    Activity activity;

    boolean isRecharge;

    private String userId;

    private int channel;

    String orderId;

    private String subject;

    private String bindId;

    int payMode;

    /**
     * Every result message for this payment ends up here, sent synchronously by the callback and
     * dialog-action classes.
     */
    Handler handler;

    public FastPay(Activity activity, boolean isRecharge, String subject, int channel, String orderId, String userId, int payMode, String bindId, Handler handler) {
        this.activity = activity;
        this.isRecharge = isRecharge;
        this.userId = userId;
        this.orderId = orderId;
        this.channel = channel;
        this.subject = subject;
        this.payMode = payMode;
        this.bindId = bindId;
        this.handler = handler;
    }

    public final void startPay() {
        Logger.log("Entry fastpay");
        OrderRequest payRequest2 = new OrderRequest();
        payRequest2.orderId = orderId;
        // The order id is set on both paths. Only the non-recharge path adds the user id.
        if (!isRecharge) {
            payRequest2.orderId = orderId;
            payRequest2.userId = userId;
        }
        payRequest2.channel = channel;
        payRequest2.subject = subject;
        // The same channel fills both channel fields.
        payRequest2.payChannel = channel;
        payRequest2.payMode = payMode;
        // bindId is attached only when TextUtils.isEmpty reports it as neither null nor empty.
        if (!TextUtils.isEmpty(bindId)) {
            Logger.log("fastpay_bindID".concat(String.valueOf(bindId)));
            payRequest2.bindId = bindId;
        }
        new PayDispatcher().startOrder(activity, isRecharge, payRequest2, new FastPayResultHandler(this));
    }
}
