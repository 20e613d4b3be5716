/*
 * Handles the server's order reply for an AliPay task, reading and writing the task's fields
 * directly. Success records the trade number and starts either the installed client or the wap
 * page. Failure shows a message and then reports the result code through callbackHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.app.AlipayClient;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝下单结果。成功后类型 1 交给支付宝客户端，客户端的结果串以 what 2 回到 callbackHandler；类型 20 打开 wap 支付页面。
 * 下单失败先提示，确认后以 what 1004 把结果码交给 callbackHandler。
 */
final class AliPayOrderListener implements ResultListener, ErrorCallback {
    final AliPay payTask;

    AliPayOrderListener(AliPay payTask) {
        this.payTask = payTask;
    }

    @Override
    public final void onResult(Object obj) {
        final OrderResponse response = (OrderResponse) obj;
        // 0 is the only success code; every other code takes the message path below.
        if (response.getResultCode() == 0) {
            payTask.tradeNo = response.tradeNo;
            PayConfig.AliPayConfig config = payTask.payConfig;
            if (payTask.payType == 1) {
                // Set before the client starts, so an unreadable result string can reach onError
                // here.
                payTask.errorCallback = this;
                // Each value is wrapped in double quotes, e.g.
                // partner="P"&seller="S"&out_trade_no="T"; title, body and fee go in as given.
                String orderInfo = "partner=\"" + config.partner + "\"&seller=\"" + config.seller + "\"&out_trade_no=\""
                        + response.tradeNo + "\"&subject=\"" + payTask.product.title + "\"&body=\"" + payTask.product.body
                        + "\"&total_fee=\"" + payTask.product.totalFee + "\"";
                new AlipayClient().pay(orderInfo, payTask.callbackHandler, 2);
            } else {
                // Every payType other than 1 takes the wap path.
                payTask.webViewDialog = new AliPayWebViewDialog(payTask.activity, getWapUrl(config, response.tokenId));
                payTask.webViewDialog.setCanceledOnTouchOutside(false);
                // Set before show(), which runs onCreate and starts loading the page.
                payTask.webViewDialog.returnUrl = config.wapCallbackUrl;
                payTask.webViewDialog.listener = payTask.listener;
                payTask.webViewDialog.show();
            }
            return;
        }
        String message = response.errorMsg;
        // These codes, or an empty message, show the bundled network-failure text instead, e.g.
        // code -1 with a message still gets it.
        if (response.getResultCode() == -2 || response.getResultCode() == -1 || response.getResultCode() == -99
                || TextUtils.isEmpty(message)) {
            StringResources.init(payTask.activity);
            message = StringResources.getString("pay_network_unconnent");
        }
        // Not cancelable, so the code is reported only once the user acts on the dialog.
        new DialogBuilder(payTask.activity).setMessage(message).setNotCancelable().setCustomizer(new DismissClickListener() {
            @Override
            public void onAction() {
                Message msg = Message.obtain();
                msg.what = 1004;
                msg.obj = response.getResultCode();
                payTask.callbackHandler.sendMessage(msg);
            }
        }).show();
    }

    /** 客户端的结果串无法读取 */
    @Override
    public final void onError() {
        StringResources.init(payTask.activity);
        new DialogBuilder(payTask.activity).setMessage(StringResources.getString("pay_check_sign_failed")).show();
    }

    /** wap 支付页面：用下单得到的 token 授权并执行支付，参数按名排序后以 MD5 密钥签名 */
    private static String getWapUrl(PayConfig.AliPayConfig config, String tokenId) {
        // TreeMap iterates keys in sorted order, which fixes the signed order: call_back_url,
        // format, partner, req_data, sec_id, service, v.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("call_back_url", config.wapCallbackUrl);
        params.put("format", "xml");
        params.put("partner", config.wapPartner);
        params.put("req_data", "<auth_and_execute_req><request_token>" + tokenId + "</request_token></auth_and_execute_req>");
        params.put("sec_id", config.wapSignType);
        params.put("service", "alipay.wap.auth.authAndExecute");
        params.put("v", "2.0");
        StringBuilder content = new StringBuilder();
        Uri.Builder url = Uri.parse("https://wappaygw.alipay.com/service/rest.htm").buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The signed content uses the values unencoded and joined by &, while the URL gets the
            // same pairs percent-encoded.
            content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        // sign itself is not signed: it is the lower-case MD5 hex of the content followed directly
        // by the MD5 key.
        return url.appendQueryParameter("sign", DesProxy.digest(content + config.wapMd5Key).toLowerCase()).toString();
    }
}
