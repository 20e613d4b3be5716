/*
 * One option of a channel, filled from the options array of the pricing response.
 */
package com.fentenix.pay.mobile.protocol.bean;

/**
 * 渠道的选项（快捷支付：已绑定银行卡的 id）
 */
public final class PayChannelOption {
	public String id;
}
