/*
 * Confirm handler of the no-payment prompt. After dismissing the dialog, it stores the checkbox
 * state as the prompt-disabled flag for the current user ID, so PricingResultCallback skips the
 * prompt later when the box was checked. It then ends the activity with result 1001.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.ui.account.NoPromptDialog;

final class NoPayTipConfirmListener implements View.OnClickListener {
    final NoPromptDialog dialog;
    final PayActivityController outer;
    NoPayTipConfirmListener(PayActivityController outer, NoPromptDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog.checkBox.isChecked()) {
            outer.settings.setPromptDisabled(""+IpayAccountApi.getInstance().mUserID, true);
        } else {
            outer.settings.setPromptDisabled(""+IpayAccountApi.getInstance().mUserID, false);
        }

        outer.finishWithResult(1001);
    }
}
