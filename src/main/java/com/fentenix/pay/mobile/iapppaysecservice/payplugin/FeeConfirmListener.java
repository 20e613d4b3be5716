/*
 * Click handler for a confirm dialog: it tells the ChargeListListener that the charge list is
 * ready, then dismisses the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.listener.ChargeListListener;

final class FeeConfirmListener implements View.OnClickListener {
    final ChargeListListener listener;

    final ConfirmDialog dialog;

    FeeConfirmListener(ChargeListListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The listener runs before dismiss, so the dialog is still open while it runs.
        listener.onChargeListReady();
        dialog.dismiss();
    }
}
