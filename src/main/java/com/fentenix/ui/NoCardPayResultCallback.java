/*
 * Routes a payment result from the card pay screen, with one set of responses for recharge mode
 * and another for purchases.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayListener;
import com.fentenix.ui.util.ViewUtil;

final class NoCardPayResultCallback implements PayListener {
	final NoCardPayView owner;

	NoCardPayResultCallback(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void onPayResult(int payResult, String message, int payType) {
		if (owner.isRecharge) {
			// Recharge: 1001 shows a success toast and goes back, 1004 goes back with no toast,
			// and any other code shows a failure toast and stays here.
			if (payResult == 1001) {
				Toast.makeText(owner.context, "充值成功", Toast.LENGTH_SHORT).show();
				ViewUtil.hideKeyboard(owner.context);
				
				PayPanelManager.showCurrent().showPrevious();
			} else if (payResult == 1004) {
				ViewUtil.hideKeyboard(owner.context);
				PayPanelManager.showCurrent().showPrevious();
			} else {
				Toast.makeText(owner.context, "充值失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (payResult == 1001) {
				// 保存最近一次支付方式
				owner.prefs.putInt("last_pety_type_key", owner.payType);

				PayPanelManager.showCurrent().callback.handlePaySuccess();

			} else if (payResult == 1004) {
				PayPanelManager.showCurrent().callback.cancelPay();
			} else if (payResult == 1003) {

				PayPanelManager.showCurrent().clearToRoot();

			} else if (payResult == 10032) {
				PayPanelManager.showCurrent().clearToRoot();

			} else {
				// 订单失败
				PayPanelManager.showCurrent().callback.failPay();
			}

		}

	}

}
