/*
 * One fee point parsed from the pricing response; its transId falls back to the response's
 * top-level transId.
 */
package com.fentenix.pay.mobile.protocol.bean;

/**
 * 计费点
 */
public final class PricingInfo {
	public String name;
	public String feeId;
	/** 0：价格取游戏下单的价格；其它：取 amount */
	public int kind;
	/** 价格（分） */
	public int amount;
	/** 鉴权类型 */
	public int authType;
	public String transId;

	public String getName() {
		return name;
	}

	public String getFeeId() {
		return feeId;
	}

	/**
	 * Returns amount whatever kind is.
	 */
	public int getPrice() {
		return amount;
	}
}
