/*
 * Card payment request; fill writes its nine fields after the common ones. cardPwd must already be
 * encrypted by the caller, since fill puts it in as given.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡支付请求（消息类型 0x0201）
 */
public final class PayParams extends BaseRequest {
	public String transId;
	public int payType;
	public String cardNo;
	/** 卡密，已用随机密钥加密 */
	public String cardPwd;
	/** 运营商代码或游戏点卡类型 */
	public String cardType;
	/** 面额（分） */
	public int cardDeno;
	public int price;
	public String orderId;
	public String extraInfo;

	public PayParams() {
		super(0x0201);
	}

	@Override
	protected void fill(JSONObject json) throws JSONException {
		// When orderId is null the key is omitted, and the reply's orderId then names the order
		// the gateway created.
		json.put("transId", transId).put("payType", payType).put("cardNo", cardNo).put("cardPwd", cardPwd)
				.put("cardType", cardType).put("cardDeno", cardDeno).put("price", price).put("orderId", orderId)
				.put("extraInfo", extraInfo);
	}
}
