/*
 * Login callback used by the preload poller: result code 0 starts pricing through the poller's
 * owner, and every other code makes that owner fail the payment.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

/** 账号回调的处理: 成功则开始批价, 否则结束支付 */

final class AccountLoginCallback implements IAccountCallback {
    final PreloadPoller outer;
    AccountLoginCallback(PreloadPoller outer) {
        this.outer = outer;
    }

    @Override
    public final void onCallBack(int resultCode, String unuseMessage) {
        if (resultCode == 0) {
            outer.outer.requestPricing();
        } else {
            outer.outer.failPay();
        }
    }
}
