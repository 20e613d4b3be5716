/*
 * Handles the PayResponse for a payment made with request, on behalf of PayHubView outer, by
 * branching on its error code. Success lowers the cached wallet balance and reports success, and
 * 106 resets the balance from the message and rechecks it. Network-type codes show a dialog that
 * only dismisses, while any other code shows a dialog whose button fails the payment.
 */
package com.fentenix.ui;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.DialogBuilder;

final class PayResponseHandler implements ResultListener {
    final PayHubView outer;
    final PayChannel request;

    PayResponseHandler(PayHubView outer, PayChannel request) {
        this.outer = outer;
        this.request = request;
    }

    @Override
    public final void onResult(Object result) {
        PayResponse response = (PayResponse) result;
        if (response.getErrorCode() == 0) {
            PreferenceStore prefs = new PreferenceStore((Activity) this.outer.context);
            prefs.putInt("last_pety_type_key", 7);
            // Deducts the charge for request from the locally cached balance instead of fetching
            // it again.
            IpayAccountApi.getInstance().mBalance -= PayDispatcher.computeChargeWithQuantity(this.request, MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing());
            PayPanelManager.showCurrent().callback.handlePaySuccess();
            StatisticsManager.getInstance((Activity) this.outer.context).onEvent(1404, "0");
        } else if (response.getErrorCode() == 106) {
            StatisticsManager.getInstance((Activity) this.outer.context).onEvent(1404, "" + response.getErrorCode());
            // errorMsg is expected to end with ':' and the balance, so 'x:2500' sets 2500; without
            // a colon indexOf gives -1, so the whole message is parsed.
            IpayAccountApi.getInstance().mBalance = Integer.parseInt(response.errorMsg.substring(response.errorMsg.indexOf(":") + 1));
            this.outer.refresh();
            this.outer.checkBalance(this.request);
        } else if (response.getErrorCode() == -2 || response.getErrorCode() == -1 || response.getErrorCode() == -99 || response.getErrorCode() == 217) {
            String msg;
            if (response.getErrorCode() == 217) {
                msg = response.errorMsg;
            } else {
                msg = "网络连接失败，请检查网络！";
            }
            DialogBuilder dialog = new DialogBuilder((Activity) this.outer.context);
            dialog.setMessage(msg).setNotCancelable().setCustomizer(new DismissDialogListener(this, dialog)).show();
        } else {
            DialogBuilder dialog = new DialogBuilder((Activity) this.outer.context);
            dialog.setMessage(response.errorMsg).setNotCancelable().setCustomizer(new DismissAndRefreshListener(this, dialog)).show();
        }
    }
}
