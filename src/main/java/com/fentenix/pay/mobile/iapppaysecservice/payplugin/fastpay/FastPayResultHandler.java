/*
 * Handles the server's reply to FastPay's order request; a missing reply is treated as code -99.
 * Code 0 hands the reply's payData to PayUtil with a FastPayCallback, which reports the final
 * outcome. Codes -2, -1, -99 and 217 show a non-cancelable dialog with FastPayErrorAction. Any
 * other code logs statistics event 1104 and shows the error text with FastPayDismissAction.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.text.TextUtils;

import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.DialogBuilder;

final class FastPayResultHandler implements ResultListener {

    final FastPay fastPay;

    FastPayResultHandler(FastPay fastPay) {
        this.fastPay = fastPay;
    }

    @Override
    public final void onResult(Object obj) {
        OrderResponse result = (OrderResponse) obj;
        if (result == null) {
            result = new OrderResponse();
            result.setCode(-99);
        }
        if (result.getCode() == 0) {
            // The response is passed to the callback so its trade number goes into every later
            // result message.
            new PayUtil().pay(fastPay.activity, result.payData, new FastPayCallback(this, result));
        } else if (result.getCode() == -2 || result.getCode() == -1 || result.getCode() == -99 || result.getCode() == 217) {
            String message;
            // 217 shows the server's own text. The other three show a fixed prompt to check the
            // network.
            if (result.getCode() == 217) {
                message = result.errorMsg;
            } else {
                message = "网络连接失败，请检查网络！";
            }
            DialogBuilder dialog = new DialogBuilder(fastPay.activity);
            dialog.setMessage(message).setNotCancelable().setCustomizer(new FastPayErrorAction(this, result, dialog)).show();
        } else {
            // An empty or null server message is replaced by the pay_network_unconnent string
            // resource before it is shown.
            if (TextUtils.isEmpty(result.errorMsg)) {
                StringResources.init(fastPay.activity);
                result.errorMsg = StringResources.getString("pay_network_unconnent", new Object[0]);
            }
            // The event detail is "7#" plus the code; for example, code 500 gives "7#500".
            StatisticsManager.getInstance(fastPay.activity).onEvent(1104, "7#" + result.getCode());
            DialogBuilder dialog = new DialogBuilder(fastPay.activity);
            dialog.setMessage(result.errorMsg).setNotCancelable().setCustomizer(new FastPayDismissAction(this, result, dialog)).show();
        }
    }
}
