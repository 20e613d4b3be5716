/*
 * Turns a payment plugin's result code into a panel action. On a success it remembers the channel
 * and reports success, and it routes other codes to cancel, to clear-to-root or to failure. Code
 * 10032 deliberately does nothing.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayListener;
import com.fentenix.plat.MyApplication;

final class HubPayResultCallback implements PayListener {
	
	final PayHubView hub;
	final PayChannel payType;
	HubPayResultCallback(PayHubView hub, PayChannel payType) {
		this.hub = hub;
		this.payType = payType;
	}
	
	@Override
	public final void onPayResult(int resultCode, String str, int payType) {
		if (resultCode == 1001) {
			// The stored value is the type of the channel given to the constructor, not the
			// payType argument. updatePayTypes later reads it to put that channel first.
			hub.preferences.putInt("last_pety_type_key", this.payType.payType);
			// A success on channel 15 while it was not yet bound sets the app-wide card-bound
			// flag.
			if (this.payType.payType == 15
					&& !this.payType.isBound()) { // 完成绑卡
				MyApplication.getInstance().isFastpaySuccesWithCardBinded = true;
			}
			// 支付成功
			PayPanelManager.showCurrent().callback.handlePaySuccess();
		} else if (resultCode == 1004) {
			PayPanelManager.showCurrent().callback.cancelPay();
		} else if(resultCode == 10032) {
			// nothing to do for this code
		} else if (resultCode == 1003) {
			PayPanelManager.showCurrent().clearToRoot();
		} else {
			PayPanelManager.showCurrent().callback.failPay();
		}
	}

}
