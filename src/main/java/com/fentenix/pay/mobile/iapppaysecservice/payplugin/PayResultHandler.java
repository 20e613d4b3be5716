/*
 * Turns the server's PayResponse into a what-9999 PayMessage for the caller's Handler, with the
 * recharge flag, pay type and order id captured at construction. Code 0 is sent at once with
 * result code 1001. Codes -2, -1, -99 and 217 show a non-cancelable dialog whose PayErrorAction
 * sends 10032. Any other code shows the server's error text, with PayFailAction sending 1002. Both
 * action classes read this object's fields when the user responds.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payment.ResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.protocol.request.PayParams;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.ui.account.DialogBuilder;

final class PayResultHandler implements ResultListener {
    final boolean isRecharge;

    final int payType;

    final PayParams payParams;

    final Handler handler;

    final Activity activity;

    PayResultHandler(boolean isRecharge, int payType, PayParams payParams, Handler handler, Activity activity) {
        this.isRecharge = isRecharge;
        this.payType = payType;
        this.payParams = payParams;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        PayResponse response = (PayResponse) obj;
        // A missing response becomes code -99, which sends it down the network-error branch below
        // instead of throwing.
        if (response == null) {
            response = new PayResponse();
            response.setCode(-99);
        }
        if (response.getCode() == 0) {
            Message msg = Message.obtain();
            // PluginPayState.orderId is set to the trade number before dispatch, matching the two
            // dialog actions.
            PluginPayState.orderId = response.tradeNo;
            msg.what = 9999;
            PayMessage pm = new PayMessage();
            pm.success = true;
            pm.recharge = isRecharge;
            pm.payType = payType;
            pm.tradeNo = response.tradeNo;
            // Falls back to the server's order id when StringUtil.isEmpty reports the request's
            // order id as empty.
            pm.orderId = StringUtil.isEmpty(payParams.orderId) ? response.orderId : payParams.orderId;
            pm.resultCode = 1001;
            msg.obj = pm;
            handler.dispatchMessage(msg);
        } else if (response.getCode() == -2 || response.getCode() == -1 || response.getCode() == -99 || response.getCode() == 217) {
            // Only 217 shows the server's own message. For -2, -1 and -99 the fixed text asks the
            // user to check the network connection.
            String message = response.getCode() == 217 ? response.errorMsg : "网络连接失败，请检查网络！";
            DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setMessage(message).setNotCancelable().setCustomizer(new PayErrorAction(this, response, dialog)).show();
        } else {
            DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setMessage(response.errorMsg).setNotCancelable().setCustomizer(new PayFailAction(this, response, dialog)).show();
        }
    }
}
