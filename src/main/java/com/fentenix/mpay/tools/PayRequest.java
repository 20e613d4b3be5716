/*
 * Collects order parameters, then builds the signed query string passed to SDKApi.startPay.
 */
package com.fentenix.mpay.tools;

import android.net.Uri;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.util.Map;
import java.util.TreeMap;

/**
 * 游戏的下单参数：按参数名排序后用应用密钥签名，交给 SDKApi.startPay
 */
public final class PayRequest {
	/**
	 * TreeMap keeps the keys in ascending order, so the signed string does not depend on the order
	 * of addParam calls. A repeated key replaces its earlier value.
	 */
	private final Map<String, String> params = new TreeMap<String, String>();

	public void addParam(String key, Object value) {
		// A null value is stored as an empty string.
		params.put(key, value == null ? "" : String.valueOf(value));
	}

	/**
	 * @return "k1=v1&k2=v2...&sign=签名"，参数按名排序、值已编码；签名为 HmacMD5(MD5(签名前的串), appkey)
	 */
	public String genSignedOrdingParams(String appkey) {
		Uri.Builder builder = new Uri.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		// Uri.Builder percent-encodes the values, and the signature covers this encoded form, for
		// example a=1&b=x%20y.
		String content = builder.build().getEncodedQuery();
		return content + "&sign=" + DesProxy.signWithKey(DesProxy.digest(content), appkey);
	}
}
