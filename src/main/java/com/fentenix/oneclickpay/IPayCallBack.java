/*
 * Reports the end of a one-click payment: cancelled, failed with a code and message, or succeeded.
 */
package com.fentenix.oneclickpay;

/**
 * 一键支付的结果回调
 */
public interface IPayCallBack {
	void paycancel();

	void payfailed(int code, String msg);

	void paysucess();
}
