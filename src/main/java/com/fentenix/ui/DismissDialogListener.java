/*
 * Click handler for the not-cancelable network or 217-code dialog built in PayResponseHandler; it
 * only dismisses that dialog, unlike DismissAndRefreshListener, which also fails the payment.
 */
package com.fentenix.ui;

import com.fentenix.ui.listener.DismissClickListener;
import com.fentenix.ui.account.DialogBuilder;

final class DismissDialogListener extends DismissClickListener {
    final PayResponseHandler outer;

    final DialogBuilder dialog;

    DismissDialogListener(PayResponseHandler outer, DialogBuilder dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        dialog.dismiss();
    }
}
