/*
 * Handles the Alipay result messages sent to AliPay's callbackHandler. Each handled message
 * becomes one what-9999 PayMessage, sent synchronously to AliPay's parentHandler after the web
 * view dialog is closed if it is showing. A what-1004 message carries an Integer code: -2, -1,
 * -99, 10032 and 217 map to 10032, and anything else, null included, maps to 1002. A what-2
 * message carries a result string that ResultChecker checks: only retVal 2 with resultStatus
 * "9000" sends 1001, and every other outcome, a caught exception included, sends 10032.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.statistics.StatisticsManager;

final class AliPayHandler extends Handler {
    final AliPay payTask;

    AliPayHandler(AliPay payTask) {
        this.payTask = payTask;
    }

    /**
     * AliPay creates this handler with the no-argument Handler constructor, so messages are
     * handled on the Looper of the thread that created the AliPay.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1004: {
                // A null code skips the list check below and falls through to the 1002 branch.
                Integer retCode = (Integer) msg.obj;
                // For example, retCode 217 sends resultCode 10032, while retCode 5 sends 1002.
                if (retCode != null && (retCode == -2 || retCode == -1 || retCode == -99 || retCode == 10032 || retCode == 217)) {
                    if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                        payTask.webViewDialog.dismiss();
                    }
                    // pm.success is set to true on every path in this class; the outcome is
                    // carried by resultCode alone.
                    Message m2 = Message.obtain();
                    m2.what = 9999;
                    PayMessage pm = new PayMessage();
                    pm.success = true;
                    // The recharge field is filled from AliPay.isBind.
                    pm.recharge = payTask.isBind;
                    pm.payType = payTask.payType;
                    pm.tradeNo = payTask.tradeNo;
                    pm.orderId = payTask.orderId;
                    pm.resultCode = 10032;
                    m2.obj = pm;
                    payTask.parentHandler.dispatchMessage(m2);
                    // This break skips the 1002 message built below, so each 1004 message produces
                    // exactly one result.
                    break;
                }
                if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                    payTask.webViewDialog.dismiss();
                }
                Message m2 = Message.obtain();
                m2.what = 9999;
                PayMessage pm = new PayMessage();
                pm.success = true;
                pm.recharge = payTask.isBind;
                pm.payType = payTask.payType;
                pm.tradeNo = payTask.tradeNo;
                pm.orderId = payTask.orderId;
                pm.resultCode = 1002;
                m2.obj = pm;
                payTask.parentHandler.dispatchMessage(m2);
                break;
            }
            case 2: {
                // This cast is outside the try, so a non-String obj throws here and is not caught
                // by the catch block below.
                String strRet = (String) msg.obj;
                Logger.logMethod("AliPayHandler",
                        "handleMessage()", "strRet: "
                                + strRet);
                try {
                    // Takes the text between "memo=" and ";result=". For example,
                    // "a;memo=x;result=y" gives "x" (from index 7 to 8). If either marker is
                    // missing, substring throws and control goes to the catch block.
                    String memo = strRet.substring(strRet.indexOf("memo=")
                            + "memo=".length(), strRet.indexOf(";result="));
                    // ResultChecker parses the same string. Its resultStatus is what the "9000"
                    // test below compares.
                    ResultChecker resultChecker = new ResultChecker(strRet, payTask.activity);
                    int retVal = resultChecker.checkResult();
                    // Event 1901 records the raw resultStatus before any branch is taken.
                    StatisticsManager.getInstance(payTask.activity).onEvent(1901, resultChecker.resultStatus);
                    String tag = AliPay.TAG;
                    Logger.log("resultChecker.resultStatus "
                            + resultChecker.resultStatus);
                    Logger.logMethod(
                            "AliPayHandler",
                            "handleMessage()", "retVal: "
                                    + retVal);
                    // retVal 1 shows an alert built from string resources, then still sends 10032.
                    // The alert's button has no listener, so tapping it only closes the alert.
                    if (retVal == 1) {
                        // StringResources.init is called before each lookup, with the activity as
                        // context.
                        StringResources.init(payTask.activity);
                        String signFailed = StringResources.getString("pay_check_sign_failed", new Object[0]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(payTask.activity);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle("提示");
                        builder.setMessage(signFailed);
                        StringResources.init(payTask.activity);
                        builder.setPositiveButton(StringResources.getString("pay_Ensure", new Object[0]), null);
                        builder.show();
                        if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                            payTask.webViewDialog.dismiss();
                        }
                        Message m2 = Message.obtain();
                        m2.what = 9999;
                        PayMessage pm = new PayMessage();
                        pm.success = true;
                        pm.recharge = payTask.isBind;
                        pm.payType = payTask.payType;
                        pm.tradeNo = payTask.tradeNo;
                        pm.orderId = payTask.orderId;
                        pm.resultCode = 10032;
                        m2.obj = pm;
                        payTask.parentHandler.dispatchMessage(m2);
                    } else if (retVal == 0) {
                        if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                            payTask.webViewDialog.dismiss();
                        }
                        Message m2 = Message.obtain();
                        m2.what = 9999;
                        PayMessage pm = new PayMessage();
                        pm.success = true;
                        pm.recharge = payTask.isBind;
                        pm.payType = payTask.payType;
                        pm.tradeNo = payTask.tradeNo;
                        pm.orderId = payTask.orderId;
                        pm.resultCode = 10032;
                        m2.obj = pm;
                        payTask.parentHandler.dispatchMessage(m2);
                    } else if (retVal == 2 && "9000".equals(resultChecker.resultStatus)) {
                        Logger.logMethod(
                                "AliPayHandler",
                                "handleMessage()",
                                "alipay pay finish and start query PayResult");
                        if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                            payTask.webViewDialog.dismiss();
                        }
                        Message m2 = Message.obtain();
                        m2.what = 9999;
                        PayMessage pm = new PayMessage();
                        pm.success = true;
                        pm.recharge = payTask.isBind;
                        pm.payType = payTask.payType;
                        pm.tradeNo = payTask.tradeNo;
                        pm.orderId = payTask.orderId;
                        pm.resultCode = 1001;
                        m2.obj = pm;
                        payTask.parentHandler.dispatchMessage(m2);
                    } else {
                        if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                            payTask.webViewDialog.dismiss();
                        }
                        Message m2 = Message.obtain();
                        m2.what = 9999;
                        PayMessage pm = new PayMessage();
                        pm.success = true;
                        pm.recharge = payTask.isBind;
                        pm.payType = payTask.payType;
                        pm.tradeNo = payTask.tradeNo;
                        pm.orderId = payTask.orderId;
                        pm.resultCode = 10032;
                        m2.obj = pm;
                        payTask.parentHandler.dispatchMessage(m2);
                    }
                } catch (Exception e) {
                    Logger.logMethod("AliPayHandler",
                            "handleMessage()",
                            e.toString());
                    if (payTask.errorCallback != null) {
                        payTask.errorCallback.onError();
                    }
                    if (payTask.webViewDialog != null && payTask.webViewDialog.isShowing()) {
                        payTask.webViewDialog.dismiss();
                    }
                    Message m2 = Message.obtain();
                    m2.what = 9999;
                    PayMessage pm = new PayMessage();
                    pm.success = true;
                    pm.recharge = payTask.isBind;
                    pm.payType = payTask.payType;
                    pm.tradeNo = payTask.tradeNo;
                    pm.orderId = payTask.orderId;
                    pm.resultCode = 10032;
                    m2.obj = pm;
                    payTask.parentHandler.dispatchMessage(m2);
                }
                break;
            }
            default:
                break;
        }
        // Runs after the switch for every message, handled or not, so the base Handler also sees
        // each one.
        super.handleMessage(msg);
    }
}
