/*
 * Receives the outcomes of the Alipay web view dialog and reports each to AliPay's parentHandler
 * as a what-9999 PayMessage built from AliPay's fields, after dismissing the dialog if it is still
 * showing. The paths differ only in resultCode: onSuccess sends 1001, onResult(true) sends 10031,
 * onResult(false) sends 10032, and onError sends 1002.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;

final class AliPayResultListener implements AliPayWebViewDialog.WebPayListener {
    final AliPay payTask;

    AliPayResultListener(AliPay payTask) {
        this.payTask = payTask;
    }

    /**
     * AliPayWebViewClient calls onSuccess on its dialog's listener when the return URL contains
     * result=success.
     */
    public final void onSuccess() {
        if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
            payTask.webViewDialog.dismiss();
        }
        Message m = Message.obtain();
        m.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = payTask.isBind;
        pm.payType = payTask.payType;
        pm.tradeNo = payTask.tradeNo;
        pm.orderId = payTask.orderId;
        pm.resultCode = 1001;
        m.obj = pm;
        // The parent handles the message on this thread before the method returns.
        payTask.parentHandler.dispatchMessage(m);
    }

    /**
     * AliPayWebViewClient passes false for a return URL without result=success. The true branch
     * sends its own code, 10031, not the 1001 of onSuccess.
     */
    public final void onResult(boolean isSuccess) {
        if (isSuccess) {
            if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                payTask.webViewDialog.dismiss();
            }
            Message m = Message.obtain();
            m.what = 9999;
            PayMessage pm = new PayMessage();
            pm.success = true;
            pm.recharge = payTask.isBind;
            pm.payType = payTask.payType;
            pm.tradeNo = payTask.tradeNo;
            pm.orderId = payTask.orderId;
            pm.resultCode = 10031;
            m.obj = pm;
            payTask.parentHandler.dispatchMessage(m);
        } else {
            if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                payTask.webViewDialog.dismiss();
            }
            Message m = Message.obtain();
            m.what = 9999;
            PayMessage pm = new PayMessage();
            pm.success = true;
            pm.recharge = payTask.isBind;
            pm.payType = payTask.payType;
            pm.tradeNo = payTask.tradeNo;
            pm.orderId = payTask.orderId;
            pm.resultCode = 10032;
            m.obj = pm;
            payTask.parentHandler.dispatchMessage(m);
        }
    }

    /**
     * AliPayWebViewClient calls onError on its dialog's listener after a page load fails.
     */
    public final void onError() {
        if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
            payTask.webViewDialog.dismiss();
        }
        Message m = Message.obtain();
        m.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = payTask.isBind;
        pm.payType = payTask.payType;
        pm.tradeNo = payTask.tradeNo;
        pm.orderId = payTask.orderId;
        pm.resultCode = 1002;
        m.obj = pm;
        payTask.parentHandler.dispatchMessage(m);
    }
}
