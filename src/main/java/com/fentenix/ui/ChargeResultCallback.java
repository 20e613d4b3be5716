/*
 * Handles the payment plugin's outcome for a charge. Code 1001 shows a success toast, hides the
 * keyboard and returns to the previous panel, and 1004 does the same without a toast. Any other
 * code only shows a failure toast and leaves the charge view open for another try.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayListener;
import com.fentenix.ui.util.ViewUtil;

final class ChargeResultCallback implements PayListener {
    final ChargeValueView host;
    ChargeResultCallback(ChargeValueView host) {
        this.host = host;
    }
    
    @Override
    public final void onPayResult(int resultCode, String message, int payType) {
        if (resultCode == 1001) {
            Toast.makeText(host.context, "充值成功", Toast.LENGTH_SHORT).show();
            ViewUtil.hideKeyboard(host.context);
            host.host.showPrevious();
        } else {
            if (resultCode == 1004) {
                ViewUtil.hideKeyboard(host.context);
                host.host.showPrevious();
            } else {
                Toast.makeText(host.context, "充值失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
