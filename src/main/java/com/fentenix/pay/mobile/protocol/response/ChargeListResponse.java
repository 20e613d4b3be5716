/*
 * Charge-list reply: parseBody builds one ChargeItemInfo per chargeItems element and stores the
 * list through setChargeItems, which keeps itemCount in step.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.protocol.bean.ChargeItemInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 充值渠道列表应答
 */
public final class ChargeListResponse extends BaseResponse {
	public ArrayList<ChargeItemInfo> chargeItems;
	public int itemCount;

	@Override
	protected void parseBody(JSONObject json) {
		JSONArray array = json.optJSONArray("chargeItems");
		ArrayList<ChargeItemInfo> items = new ArrayList<ChargeItemInfo>();
		// A missing array gives an empty list, not null. Each element is read as a JSON object;
		// config is kept as text and configValues is not filled here.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			ChargeItemInfo item = new ChargeItemInfo();
			item.payType = o.optInt("payType");
			item.name = o.optString("name", null);
			item.config = o.optString("config", null);
			item.desc = o.optString("desc", null);
			item.tip = o.optString("tip", null);
			items.add(item);
		}
		setChargeItems(items);
	}

	public ArrayList<ChargeItemInfo> getChargeItems() {
		return chargeItems;
	}

	public void setChargeItems(ArrayList<ChargeItemInfo> items) {
		chargeItems = items;
		// null clears the list and sets the count to 0.
		itemCount = items == null ? 0 : items.size();
	}
}
