package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.account.LabeledConfirmDialog;

final class AlipayErrorListener implements View.OnClickListener {
    final LabeledConfirmDialog dialog;

    final PayListener callback;

    final String orderId;

    AlipayErrorListener(LabeledConfirmDialog dialog, PayListener callback, String orderId) {
        this.dialog = dialog;
        this.callback = callback;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        String tag = PayDispatcher.TAG;
        Logger.log("alipay pay error, backGround pricing error!!");
        callback.onPayResult(1002, orderId, 0);
    }
}
