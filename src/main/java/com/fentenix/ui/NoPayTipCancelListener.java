/*
 * Cancel handler of the no-payment prompt: it dismisses the dialog if it is still showing, then
 * ends the pay activity with result 1003.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.account.NoPromptDialog;

final class NoPayTipCancelListener implements View.OnClickListener {
    final NoPromptDialog dialog;
    final PayActivityController outer;
    NoPayTipCancelListener(PayActivityController outer, NoPromptDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        outer.finishWithResult(1003);
    }
}
