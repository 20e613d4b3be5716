package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * 插件支付结果消息（what 9999 的 obj），由各支付插件发往 DispatchHandler
 */
public final class PayMessage {
	/** 插件已给出结果，需要向服务器查询确认 */
	public boolean success;
	/** 充值（true）还是购买 */
	public boolean recharge;
	/** 支付渠道 */
	public int payType;
	/** 服务器的交易流水号 */
	public String tradeNo;
	/** 订单号（查询支付结果用） */
	public String orderId;
	/** 支付结果码 1001/1002/1003/1004/10031/10032 */
	public int resultCode;
}
