/*
 * Pricing request carrying the game's order: app and ware ids, user, quantity, price, external
 * order number and its sign, product type, private info, notify URL, channel id and encrypted
 * device info. Each value is set through its own setter, and fill writes all twelve under keys of
 * the same names.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批价请求（消息类型 0x0001，发往 charge）
 */
public final class PricingRequest extends BaseRequest {
	private String appId;
	private int waresId;
	private String appUserId;
	private int quantity;
	private int price;
	private String exOrderNo;
	private String sign;
	private int productType;
	private String cpPrivateInfo;
	private String notifyUrl;
	private String channelId;
	private String deviceInfo;

	public PricingRequest() {
		// Message type 0x0001; following BaseRequest, its reply comes back as 0x8001, which
		// PricingResponse parses.
		super(0x0001);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setWaresId(int waresId) {
		this.waresId = waresId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setExOrderNo(String exOrderNo) {
		this.exOrderNo = exOrderNo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		this.cpPrivateInfo = cpPrivateInfo;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/** 设备信息，已用随机密钥加密 */
	public void setDeviceInfo(String deviceInfo) {
		// The value is stored as given, so encryption has to happen before this call.
		this.deviceInfo = deviceInfo;
	}

	@Override
	protected void fill(JSONObject json) throws JSONException {
		// Int fields left unset go out as 0, while unset strings are omitted.
		json.put("appId", appId).put("waresId", waresId).put("appUserId", appUserId).put("quantity", quantity)
				.put("price", price).put("exOrderNo", exOrderNo).put("sign", sign).put("productType", productType)
				.put("cpPrivateInfo", cpPrivateInfo).put("notifyUrl", notifyUrl).put("channelId", channelId)
				.put("deviceInfo", deviceInfo);
	}
}
