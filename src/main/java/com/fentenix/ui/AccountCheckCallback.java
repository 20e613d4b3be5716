/*
 * Account-check callback for the pay controller: result code 0 or 2 ends the activity with result
 * 1001, and any other code leaves the activity as it is.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

/** 账号回调返回码的处理 */

final class AccountCheckCallback implements IAccountCallback {
    final PayActivityController outer;
    AccountCheckCallback(PayActivityController outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onCallBack(int resultCode, String unuseMessage) {
        if (resultCode == 0
        || resultCode == 2) {
            // 继续支付
            outer.finishWithResult(1001);
        }
    }
}
