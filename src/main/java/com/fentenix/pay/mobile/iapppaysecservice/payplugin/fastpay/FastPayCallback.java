/*
 * Receives the outcome of the one-click payment that FastPayResultHandler starts with PayUtil.
 * Each outcome is forwarded to FastPay's handler as a what-9999 PayMessage carrying the order
 * response's trade number and FastPay's order id. Cancel sends 1003, failure sends 10032 after a
 * short toast with the reason, and success sends 1001. Each message is dispatched synchronously on
 * the calling thread.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.os.Message;
import android.widget.Toast;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;

final class FastPayCallback implements IPayCallBack {
    final FastPayResultHandler fastPayResultHandler;

    final OrderResponse response;

    FastPayCallback(FastPayResultHandler fastPayResultHandler, OrderResponse response) {
        this.fastPayResultHandler = fastPayResultHandler;
        this.response = response;
    }

    @Override
    public final void paycancel() {
        Logger.log("一键支付取消");
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        // success is true on all three paths; only resultCode tells them apart.
        pm.success = true;
        pm.recharge = fastPayResultHandler.fastPay.isRecharge;
        pm.payType = fastPayResultHandler.fastPay.payMode;
        // The trade number comes from the order response captured when FastPayResultHandler
        // created this callback.
        pm.tradeNo = response.tradeNo;
        pm.orderId = fastPayResultHandler.fastPay.orderId;
        pm.resultCode = 1003;
        msg.obj = pm;
        fastPayResultHandler.fastPay.handler.dispatchMessage(msg);
    }

    @Override
    public final void payfailed(int code, String message) {
        Logger.log("一键支付失败");
        // String.valueOf turns a null message into "null", so concat never receives null.
        Toast.makeText(fastPayResultHandler.fastPay.activity, "支付失败:".concat(String.valueOf(message)), Toast.LENGTH_SHORT).show();
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = fastPayResultHandler.fastPay.isRecharge;
        pm.payType = fastPayResultHandler.fastPay.payMode;
        pm.tradeNo = response.tradeNo;
        pm.orderId = fastPayResultHandler.fastPay.orderId;
        pm.resultCode = 10032;
        msg.obj = pm;
        fastPayResultHandler.fastPay.handler.dispatchMessage(msg);
    }

    @Override
    public final void paysucess() {
        Logger.log("一键支付成功");
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.success = true;
        pm.recharge = fastPayResultHandler.fastPay.isRecharge;
        pm.payType = fastPayResultHandler.fastPay.payMode;
        pm.tradeNo = response.tradeNo;
        pm.orderId = fastPayResultHandler.fastPay.orderId;
        // 1001 is also what PayResultHandler and AliPayHandler send on their success paths.
        pm.resultCode = 1001;
        msg.obj = pm;
        fastPayResultHandler.fastPay.handler.dispatchMessage(msg);
    }
}
