/*
 * Click handler for the dialog PayResponseHandler shows on unrecognised error codes: it closes the
 * dialog, then calls failPay on the callback of whatever PayPanelManager.showCurrent() returns.
 */
package com.fentenix.ui;

import com.fentenix.ui.listener.DismissClickListener;
import com.fentenix.ui.account.DialogBuilder;

final class DismissAndRefreshListener extends DismissClickListener {
    final PayResponseHandler outer;

    final DialogBuilder dialog;

    DismissAndRefreshListener(PayResponseHandler outer, DialogBuilder dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        this.dialog.dismiss();
        PayPanelManager.showCurrent().callback.failPay();
    }
}
