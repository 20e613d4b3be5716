package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * 插件支付结果回调
 */
public interface PayListener {
	/**
	 * @param code    1001 成功, 1002 失败, 1003 取消, 1004 处理中, 10031 用户离开插件页面, 10032 错误已提示
	 * @param orderId 订单号
	 * @param balance 用户余额
	 */
	void onPayResult(int code, String orderId, int balance);
}
