/*
 * Holds the activity so check() can ask PackageChecker whether the payment client package is
 * installed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;

/**
 * 支付宝客户端支付的前提：手机上装有支付宝客户端
 */
final class AliPayClientChecker {
    private final Activity activity;

    AliPayClientChecker(Activity activity) {
        this.activity = activity;
    }

    boolean check() {
        return PackageChecker.isPackageInstalled(activity, "com.alipay.android.app");
    }
}
