/*
 * Implemented by AliPayOrderListener and stored on the pay task for client payments.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 支付宝客户端的结果无法读取时的回调
 */
interface ErrorCallback {
    void onError();
}
