package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayCallback;
import com.fentenix.ui.util.ViewUtil;

final class ChargeResultCallback implements PayCallback {
    final ChargeValueView host;
    ChargeResultCallback(ChargeValueView host) {
        this.host = host;
    }
    
    @Override
    public final void onPayResult(int resultCode, String message, int payType) {
        if (resultCode == 1001) {
            Toast.makeText(host.context, "充值成功", Toast.LENGTH_SHORT).show();
            ViewUtil.hideKeyboard(host.context);
            host.host.finish();
        } else {
            if (resultCode == 1004) {
                ViewUtil.hideKeyboard(host.context);
                host.host.finish();
            } else {
                Toast.makeText(host.context, "充值失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
