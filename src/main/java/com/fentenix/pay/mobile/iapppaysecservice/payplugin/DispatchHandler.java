/*
 * Routes message 9999, whose obj is a PayMessage, to PayDispatcher.handleResult, adding the
 * activity, amount and listener fixed at construction; other codes are ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * <br>类描述:分发Handler
 * <br>功能详细描述:
 */
final class DispatchHandler extends Handler {

	final Activity activity;
	final int amount;
	final PayListener callback;
	
	DispatchHandler(Activity activity, int amount, PayListener listener) {
		super();
		this.activity = activity;
		this.amount = amount;
		this.callback = listener;
	}

	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 9999:
        	PayMessage mes = (PayMessage) msg.obj;
        	boolean isVirCharge = mes.recharge;
        	int resultCode = mes.resultCode;
        	String transid = mes.orderId;
        	// The message's success flag is passed on as needReQuery, which decides whether a 1001
        	// result is re-queried on the server.
        	boolean needReQuery = mes.success;
        	PayDispatcher.handleResult(activity, isVirCharge, resultCode, transid, amount, needReQuery, callback);
        	break;
        default:
            break;
        }
	}
}
