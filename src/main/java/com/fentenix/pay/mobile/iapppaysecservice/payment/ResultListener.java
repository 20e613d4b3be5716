package com.fentenix.pay.mobile.iapppaysecservice.payment;

/**
 * 回调实现接口，支付结果回调
 * 
 */

public interface ResultListener {
	/**
	 * 回调
	 * 
	 * @param response
	 *            服务器返回的结果
	 */
	public void onResult(Object response);
}
