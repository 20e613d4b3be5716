/*
 * Click handler that closes a labeled confirm dialog, logs a background pricing error and passes
 * result code 1002 for the stored order to the given PayListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.account.LabeledConfirmDialog;

final class CancelPayListener implements View.OnClickListener {
    final LabeledConfirmDialog dialog;

    final PayListener callback;

    final String orderId;

    CancelPayListener(LabeledConfirmDialog dialog, PayListener callback, String orderId) {
        this.dialog = dialog;
        this.callback = callback;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the callback runs. The trailing 0 goes to onPayResult
        // as-is.
        dialog.dismiss();
        Logger.log("alipay pay error, backGround pricing error!!");
        callback.onPayResult(1002, orderId, 0);
    }
}
