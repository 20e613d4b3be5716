/*
 * Result of a login inside the cashier. balance is IpayAccountApi's mBalance at the time of the
 * reply.
 */
package com.fentenix.mpay.ifmgr;

/**
 * 收银台内登录的结果回调，另带钱包余额：0 成功，2 用户取消，其它为失败
 */
public interface IAccountExCallback {
	void onCallBack(int code, String msg, long balance);
}
