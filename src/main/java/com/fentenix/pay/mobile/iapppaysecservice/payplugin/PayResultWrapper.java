/*
 * Decorates another PayListener, built with a flag saying whether the payment is a recharge.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import com.fentenix.openid.IpayAccountApi;

/**
 * <br>类描述:插件结果回调的包装
 * <br>功能详细描述:充值成功时先把返回的余额记为用户余额，再交给原回调
 */
final class PayResultWrapper implements PayListener {

	final boolean isVirCharge;
	final PayListener listener;

	PayResultWrapper(boolean isVirCharge, PayListener listener) {
		this.isVirCharge = isVirCharge;
		this.listener = listener;
	}

	@Override
	public final void onPayResult(int code, String orderId, int balance) {
		// Only a successful recharge (1001) updates the cached balance; every other case passes
		// straight through, after the balance is set.
		if (isVirCharge && code == 1001) {
			IpayAccountApi.getInstance().mBalance = balance;
		}
		listener.onPayResult(code, orderId, balance);
	}
}
