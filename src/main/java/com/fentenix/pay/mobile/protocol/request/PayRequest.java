/*
 * Balance payment request: transId, feeId, price and requestFlag are set through setters, and
 * extraInfo is set directly. build() must be called before sending, so that signKey is loaded from
 * OpenIdManager.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.openid.http.OpenIdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付请求（消息类型 0x0301，以 signKey 签名）
 */
public final class PayRequest extends BaseRequest {
	private String transId;
	private String feeId;
	private int price;
	private String requestFlag;
	public String extraInfo;
	/** 签名密钥，build() 取本次登录的随机密钥 */
	public String signKey;

	public PayRequest() {
		super(0x0301);
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRequestFlag(String requestFlag) {
		this.requestFlag = requestFlag;
	}

	public void build() {
		// signKey is not written by fill, so it never goes into the body; it travels only with the
		// request object.
		signKey = OpenIdManager.getInstance().getRANDOM_KEY();
	}

	@Override
	protected void fill(JSONObject json) throws JSONException {
		// price is an int, so it is always present and is 0 when never set.
		json.put("transId", transId).put("feeId", feeId).put("price", price).put("requestFlag", requestFlag)
				.put("extraInfo", extraInfo);
	}
}
