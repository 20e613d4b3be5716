/*
 * Process-wide singleton holding one payment's state in public fields: the game's order
 * parameters, the chosen pay type and final price, and the latest pricing and charge-list
 * responses. Other code reads and writes these fields directly; for example, PayChannel.filter
 * reads the current pricing. Values from a previous payment therefore remain until they are
 * overwritten.
 */
package com.fentenix.plat;

import com.fentenix.pay.mobile.protocol.response.ChargeListResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;

/**
 * 一次支付的全局状态：游戏的订单、批价结果、最终价格等（金额单位：分）
 */
public final class MyApplication {
	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static final MyApplication INSTANCE = new MyApplication();

	// 游戏下单参数
	public String AppId;
	public int WaresId;
	public int Quantity;
	public int price;
	public String exOrderNo;
	public String signValue;
	public String cpPrivateInfo;
	public String notifyUrl;
	public String mAppUserID;
	public boolean isSupportWallet;

	/** 渠道号 */
	public String acid;
	public int mFinalPrice;
	public int mPayType;
	public int mFeeType;
	public String mTransID;
	public boolean isFastpaySuccesWithCardBinded;
	public ChargeListResponse mGetChargeListMsgResponse;
	public PricingResponse mPricingMessageResponse;

	private String channel;

	private MyApplication() {
	}

	public static MyApplication getInstance() {
		return INSTANCE;
	}

	/** 统计数据所属的渠道 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}
}
