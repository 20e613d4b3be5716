/*
 * Confirm handler for the pricing-failure dialog: it dismisses the dialog, logs, and has the pay
 * controller fail the payment. canRetry is a final field set to true, so this runs on every
 * confirm.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

/** 用户在批价失败提示页点确认后的处理 */

final class PricingFailCallback extends DismissClickListener {
    final DialogBuilder dialog;
    final PricingResultCallback outer;
    PricingFailCallback(PricingResultCallback outer, DialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        // 点击批价失败的确认按钮
        dialog.dismiss();
        if (outer.canRetry) {
            Logger.logMethod("PayActivity", "remotePricing()", "pricing fail");
            outer.outer.failPay();
        }
    }
}
