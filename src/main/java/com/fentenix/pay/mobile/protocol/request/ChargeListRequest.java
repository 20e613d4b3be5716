/*
 * Charge-list request whose only field is the encrypted network info; a null value leaves the key
 * out of the body.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值渠道列表请求（消息类型 0x0011）
 */
public final class ChargeListRequest extends BaseRequest {
	/** 网络信息，已用随机密钥加密 */
	public String encryptedInfo;

	public ChargeListRequest() {
		super(0x0011);
	}

	@Override
	protected void fill(JSONObject json) throws JSONException {
		json.put("encryptedInfo", encryptedInfo);
	}
}
