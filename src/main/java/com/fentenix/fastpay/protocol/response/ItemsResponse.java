/*
 * Parameter names the user must fill in, read from the reply's items array. The class is
 * Serializable so it can travel as an Intent extra.
 */
package com.fentenix.fastpay.protocol.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一键支付要求用户填写的支付参数项
 */
public class ItemsResponse implements Serializable {
	public String[] items;

	public void parse(JSONObject json) throws JSONException {
		// A reply without an items array throws JSONException; StepHandler turns this into a
		// format error.
		JSONArray array = json.getJSONArray("items");
		items = new String[array.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = array.getString(i);
		}
	}
}
