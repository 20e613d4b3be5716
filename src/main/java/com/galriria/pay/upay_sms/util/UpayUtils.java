package com.galriria.pay.upay_sms.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galriria.sms.SmsConfigs;
import com.galriria.sms.SmsStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpayUtils {
	private static String sentTradeId;

	public static boolean isNetworkAvailable(final Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 每个订单只发一次支付短信：同一 tradeId 再次点击不再发送。
	 */
	public static boolean canSendPaySms() {
		String tradeId = SmsStatus.params.get("tradeId");
		if (tradeId == null || tradeId.equals(sentTradeId)) {
			return false;
		}
		sentTradeId = tradeId;
		return true;
	}

	/**
	 * 回调给游戏的支付结果：订单的 tradeId、extraInfo、point，金额与结果码。
	 */
	public static JSONObject payResult(final int code, final Object amount) {
		JSONObject json = new JSONObject();
		try {
			json.put("tradeId", SmsStatus.params.get("tradeId"));
			json.put("extraInfo", SmsStatus.params.get("extraInfo"));
			json.put("point", SmsStatus.params.get("point"));
			json.put("amount", amount);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * GET url?name=value&...；失败返回 null。
	 */
	public static String httpGet(final String url, final String... params) {
		try {
			StringBuilder query = new StringBuilder(url);
			for (int i = 0; i < params.length; i += 2) {
				query.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
			connection.setConnectTimeout(SmsConfigs.httpGetTimeOut);
			connection.setReadTimeout(SmsConfigs.httpGetTimeOut);
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
