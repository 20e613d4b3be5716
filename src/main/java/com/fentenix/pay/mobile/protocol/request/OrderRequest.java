/*
 * Order request for plugin payments: the caller sets the public fields directly, and fill writes
 * them unchanged into the body. toString returns the full JSON body.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件支付的下单请求（消息类型 0x0202）
 */
public final class OrderRequest extends BaseRequest {
	public String orderId;
	public String userId;
	public int channel;
	public String subject;
	public int payChannel;
	/** 支付方式（支付渠道） */
	public int payMode;
	public String bindId;
	public String returnUrl;
	public String extraInfo;
	public String commonInfo;
	public int appId;
	public int targetAppId;
	public String serialNo;

	public OrderRequest() {
		super(0x0202);
	}

	@Override
	protected void fill(JSONObject json) throws JSONException {
		// All thirteen fields are written. Null strings are dropped by put, while ints always
		// appear and default to 0.
		json.put("orderId", orderId).put("userId", userId).put("channel", channel).put("subject", subject)
				.put("payChannel", payChannel).put("payMode", payMode).put("bindId", bindId).put("returnUrl", returnUrl)
				.put("extraInfo", extraInfo).put("commonInfo", commonInfo).put("appId", appId)
				.put("targetAppId", targetAppId).put("serialNo", serialNo);
	}

	@Override
	public String toString() {
		try {
			return buildBody();
		} catch (JSONException e) {
			// On a JSON error this falls back to Object.toString, which gives the class name and
			// hash.
			return super.toString();
		}
	}
}
