/*
 * Pricing reply: parseBody fills channels, fee points and notices from three JSON arrays and keeps
 * the scalar fields behind getters. Fee points inherit the top-level transId when they carry none.
 * The first fee point becomes the current pricing, which callers may replace through
 * setCurrentPricing. The lists are created with the object, so a missing array leaves an empty
 * list, not null.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PayChannelOption;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.pay.mobile.protocol.model.NoticeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 批价应答（0x8001）：支付渠道、计费点、交易号、加密的结果密钥、公告等
 */
public final class PricingResponse extends BaseResponse {
	public ArrayList<PayChannel> payChannels = new ArrayList<PayChannel>();
	/** 计费点，第一项为默认的当前计费点 */
	public ArrayList<PricingInfo> feeItems = new ArrayList<PricingInfo>();
	public ArrayList<NoticeItem> notices = new ArrayList<NoticeItem>();
	public int noticeCount;
	public String servicePhone;
	public String appName;
	private String transId;
	private String privateKey;
	private String moduleKey;
	private int userAuthType;
	private int validTime;
	private String detailTip;
	private String waresName;
	private PricingInfo currentPricing;

	@Override
	protected void parseBody(JSONObject json) {
		// transId must be read before feeItems, since each fee point uses it as its fallback.
		transId = json.optString("transId", null);
		privateKey = json.optString("privateKey", null);
		moduleKey = json.optString("moduleKey", null);
		userAuthType = json.optInt("userAuthType");
		validTime = json.optInt("validTime");
		detailTip = json.optString("detailTip", null);
		waresName = json.optString("waresName", null);
		appName = json.optString("appName", null);
		servicePhone = json.optString("servicePhone", null);
		JSONArray array = json.optJSONArray("payChannels");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			PayChannel channel = new PayChannel();
			channel.payType = o.optInt("payType");
			channel.name = o.optString("name", null);
			channel.amount = o.optInt("amount");
			// Missing priceRate and feeRate take 100 and "0", matching the field defaults, so an
			// absent value means the original price and no fee.
			channel.priceRate = o.optInt("priceRate", 100);
			channel.feeRate = o.optString("feeRate", "0");
			channel.discount = o.optInt("discount");
			channel.supportWallet = o.optInt("supportWallet");
			channel.minAmount = o.optInt("minAmount");
			channel.cardTail = o.optString("cardTail", null);
			channel.bankName = o.optString("bankName", null);
			JSONArray options = o.optJSONArray("options");
			// Each element of options gives one PayChannelOption holding only its id; each element
			// is read as a JSON object.
			for (int j = 0; options != null && j < options.length(); j++) {
				PayChannelOption option = new PayChannelOption();
				option.id = options.optJSONObject(j).optString("id", null);
				channel.options.add(option);
			}
			payChannels.add(channel);
		}
		array = json.optJSONArray("feeItems");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			PricingInfo fee = new PricingInfo();
			fee.name = o.optString("name", null);
			fee.feeId = o.optString("feeId", null);
			fee.kind = o.optInt("kind");
			fee.amount = o.optInt("amount");
			fee.authType = o.optInt("authType");
			// Example: with transId "T" at the top and a fee point that has no transId of its own,
			// the fee point gets "T".
			fee.transId = o.optString("transId", transId);
			feeItems.add(fee);
		}
		// With no fee points the current pricing stays null; PayChannel.filter reads it through
		// MyApplication for phone-card channels.
		currentPricing = feeItems.isEmpty() ? null : feeItems.get(0);
		array = json.optJSONArray("notices");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// A missing title or content becomes an empty string, not null.
			notices.add(new NoticeItem(o.optString("title", ""), o.optString("content", "")));
		}
		// noticeCount is set after the loop, so it equals notices.size() right after parsing.
		noticeCount = notices.size();
	}

	public ArrayList<PayChannel> getPayChannels() {
		return payChannels;
	}

	public List<PricingInfo> getPricingList() {
		return feeItems;
	}

	public PricingInfo getCurrentPricing() {
		return currentPricing;
	}

	public void setCurrentPricing(PricingInfo pricing) {
		currentPricing = pricing;
	}

	/** 空：无需支付 */
	public String getTransId() {
		return transId;
	}

	/** 已用随机密钥加密 */
	public String getPrivateKey() {
		return privateKey;
	}

	/** 已用随机密钥加密 */
	public String getModuleKey() {
		return moduleKey;
	}

	public int getUserAuthType() {
		return userAuthType;
	}

	public int getValidTime() {
		return validTime;
	}

	public String getDetailTip() {
		return detailTip;
	}

	public String getWaresName() {
		return waresName;
	}
}
