/*
 * Handles each message with what 2 as one query submission through RequestManager.submitWithdraw,
 * using the request and callback stored on PayResultQuery. Other message codes are ignored, and a
 * stopped query submits nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.network.RequestManager;

final class QueryHandler extends Handler {
	final PayResultQuery owner;
	
	QueryHandler(PayResultQuery query) {
		this.owner = query;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: 
			if (!owner.stopped) {
				RequestManager.getInstance().submitWithdraw(owner.activity, 
						owner.queryRequest, owner.queryCallback);
			}
			break;
		}
	}
}
