/*
 * Starts an Alipay payment for one product and order. pay() checks payType: type 1 goes on only if
 * AliPayClientChecker passes, and any other type goes straight on. Both log a statistics event and
 * call submitPayment. submitPayment checks that the merchant settings from PayConfig for that type
 * are filled in, then sends an OrderRequest through PayDispatcher with AliPayOrderListener as the
 * reply handler. AliPayHandler and AliPayResultListener read the package-private fields here to
 * build the result message for parentHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.DialogBuilder;

public class AliPay {
    static final String TAG = AliPay.class.getSimpleName();

    Activity activity;

    /**
     * Passed to PayDispatcher as its bind flag and copied into each PayMessage's recharge field by
     * the result classes. When false, the request also carries userId.
     */
    boolean isBind;

    ProductInfo product;

    private int channel;

    String orderId;

    /**
     * Receives every what-9999 result message built by AliPayHandler and AliPayResultListener.
     */
    Handler parentHandler;

    private String userId;

    int payType;

    /**
     * AliPayHandler and AliPayResultListener dismiss this only when it is non-null and showing.
     */
    AliPayWebViewDialog webViewDialog;

    /**
     * Copied into every PayMessage the result classes send.
     */
    String tradeNo;

    /**
     * Each instance gets its own handler and listener, both built around this object so they can
     * reach its fields.
     */
    Handler callbackHandler = new AliPayHandler(this);

    AliPayWebViewDialog.WebPayListener listener = new AliPayResultListener(this);

    public AliPay(Activity activity, ProductInfo product, boolean isBind, int channel, String orderId, String userId, int payType, Handler parentHandler) {
        this.activity = activity;
        this.product = product;
        this.isBind = isBind;
        this.userId = userId;
        this.orderId = orderId;
        this.channel = channel;
        this.parentHandler = parentHandler;
        this.payType = payType;
        payConfig = PayConfig.getInstance(activity).getAliPayConfig();
    }

    private void submitPayment() {
        // Stays 0 unless the settings for the chosen payType are all non-null and non-empty. A
        // payType other than 1 or 20 always leaves it 0.
        int isAliPayInit = 0;
        String appPartner = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().partner;
        String appSeller = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().seller;
        if (payType == 1) {
            // Type 1 needs both partner and seller.
            if (appPartner != null && appPartner.length() > 0 && appSeller != null && appSeller.length() > 0)
                isAliPayInit = 1;
        } else if (payType == 20) {
            String wapPartner = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().wapPartner;
            String wapRsaPrivate = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().wapRsaPrivate;
            String wapMd5Key = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().wapMd5Key;
            String wapSignType = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().wapSignType;
            String wapCallbackUrl = com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig.getInstance(activity).getAliPayConfig().wapCallbackUrl;
            // Type 20 needs all five wap settings. For example, an empty wapMd5Key alone blocks
            // the order.
            if (wapPartner != null && wapPartner.length() > 0 && wapRsaPrivate != null && wapRsaPrivate.length() > 0 && wapMd5Key != null && wapMd5Key.length() > 0 && wapSignType != null && wapSignType.length() > 0 && wapCallbackUrl != null && wapCallbackUrl.length() > 0)
                isAliPayInit = 1;
        }
        if (isAliPayInit == 0) {
            // Shows a non-cancelable message asking the user to log in again, and returns before
            // any order request is built.
            new DialogBuilder(activity).setMessage("系统现在异常，请再重新登录。").setNotCancelable().show();
            return;
        }
        OrderRequest payRequest2 = new OrderRequest();
        payRequest2.orderId = orderId;
        // The order id is set on both paths. Only the non-bind path adds the user id.
        if (!isBind) {
            payRequest2.orderId = orderId;
            payRequest2.userId = userId;
        }
        payRequest2.channel = channel;
        // Joins title and body with one space; for example, "Gem" and "x10" give "Gem x10".
        payRequest2.subject = product.title + " " + product.body;
        // The same channel fills both channel fields.
        payRequest2.payChannel = channel;
        payRequest2.payMode = payType;
        Logger.log(payRequest2.toString());
        // The server's reply goes to a new AliPayOrderListener built around this object.
        new PayDispatcher().startOrder(activity, isBind, payRequest2, new AliPayOrderListener(this));
    }

    public final void pay() {
        // For type 1 nothing happens unless check() returns true, so no event is logged and no
        // order is sent.
        if (payType == 1) {
            AliPayClientChecker checker = new AliPayClientChecker(activity);
            if (checker.check()) {
                // Event 2101 carries "11" for type 1 and "12" for any other type.
                StatisticsManager.getInstance(activity).onEvent(2101, "11");
                submitPayment();
            }
        } else {
            StatisticsManager.getInstance(activity).onEvent(2101, "12");
            submitPayment();
        }
    }

    /**
     * Filled from PayConfig in the constructor. submitPayment reads the same settings again
     * straight from PayConfig.
     */
    PayConfig.AliPayConfig payConfig;

    /**
     * Notified by AliPayHandler when handling a result string throws, but only when it is
     * non-null.
     */
    ErrorCallback errorCallback;
}
