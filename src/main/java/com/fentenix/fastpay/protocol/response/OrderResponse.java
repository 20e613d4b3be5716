/*
 * Order reply of the one-click service, parsed from flat JSON fields and passed to the payment
 * screen as an Intent extra.
 */
package com.fentenix.fastpay.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一键支付下单应答
 */
public class OrderResponse implements Serializable {
	public String orderId;
	/** 金额，单位分 */
	public int amount;
	public String cardNo;
	public CardInfo cardInfo;

	public void parse(JSONObject json) throws JSONException {
		orderId = json.getString("orderId");
		amount = json.getInt("amount");
		// cardNo is optional and becomes an empty string when absent. Every other field throws
		// JSONException if it is missing.
		cardNo = json.optString("cardNo");
		cardInfo = new CardInfo();
		cardInfo.bankName = json.getString("bankName");
		cardInfo.typeCode = json.getString("typeCode");
	}
}
