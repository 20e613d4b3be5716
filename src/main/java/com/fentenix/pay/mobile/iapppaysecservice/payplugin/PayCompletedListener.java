/*
 * Click handler that closes a labeled confirm dialog, then asks PayResultQuery for the result of
 * one order. The stored recharge flag, order id and callback are handed to the query unchanged.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.ui.account.LabeledConfirmDialog;

final class PayCompletedListener implements View.OnClickListener {
    final LabeledConfirmDialog dialog;

    final Activity activity;

    final boolean isRecharge;

    final String orderId;

    final PayListener callback;

    PayCompletedListener(LabeledConfirmDialog dialog, Activity activity, boolean isRecharge, String orderId, PayListener callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.isRecharge = isRecharge;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Each click builds a new query with the activity as its context. The outcome goes to
        // callback, not back to this listener.
        PayResultQuery query = new PayResultQuery(activity);
        query.queryPayResult2(isRecharge, orderId, callback);
    }
}
