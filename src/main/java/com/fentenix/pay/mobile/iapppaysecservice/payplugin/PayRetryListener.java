package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.ui.account.LabeledConfirmDialog;

final class PayRetryListener implements View.OnClickListener {
    final LabeledConfirmDialog dialog;

    final Activity activity;

    final boolean needsLogin;

    final String payInfo;

    final PayListener callback;

    PayRetryListener(LabeledConfirmDialog dialog, Activity activity, boolean needsLogin, String payInfo, PayListener callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.needsLogin = needsLogin;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PayResultQuery query = new PayResultQuery(activity);
        query.queryPayResult2(needsLogin, payInfo, callback);
    }
}
