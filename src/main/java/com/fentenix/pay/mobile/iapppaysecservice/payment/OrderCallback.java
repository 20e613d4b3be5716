/*
 * Turns an order-creation reply into an OrderResponse for a ResultListener, after logging it and
 * closing the loading dialog through LoadingCallback. An error reply is copied into a new
 * OrderResponse with only its code and message. A success is cast, so it must arrive as an
 * OrderResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;

final class OrderCallback extends LoadingCallback {
	final PayDispatcher dispatcher;
	final ResultListener listener;
	
	OrderCallback(PayDispatcher dispatcher, Activity activity, String loadMessage,
			ResultListener listener) {
		super(activity, loadMessage);
		this.dispatcher = dispatcher;
		this.listener = listener;
	}

	@Override
	public final void onResponse(BaseResponse r) {
		Logger.debug("order  response = " + r.toString());
		Logger.debug("order  response.getRetCode() = " + r.getRetCode());

		super.onResponse(r);
		
		OrderResponse response = new OrderResponse();
		if(r.errorCode != 0){
			response.errorCode = r.errorCode;
			response.errorMsg = r.errorMsg;
		} else  {
			response = (OrderResponse) r;
		}
		
		listener.onResult(response);
	}
}
