/*
 * Sends JSON requests to the account server and hands each reply back on the main thread. A caller
 * takes the shared instance and calls send. send posts the body on a fresh background thread. When
 * a listener is given, it then posts the parsed reply, or a failure reply with retCode -1, to the
 * main looper. endSession uses send without a listener to drop the token id held by OpenIdManager.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 账号服务器的请求：JSON 体 POST 到 SERVER + 路径，在后台线程发送，应答在主线程交回
 */
public final class OpenIdSTask {
	static final String SERVER = "http://openid.example:9989/";
	private static final OpenIdSTask INSTANCE = new OpenIdSTask();

	/** 应答；网络失败时 retCode 为 -1 */
	interface Listener {
		void onReply(JSONObject reply);
	}

	private OpenIdSTask() {
	}

	public static OpenIdSTask getInstance() {
		return INSTANCE;
	}

	/** 支付结束，注销本次会话的 token id */
	public void endSession(Activity activity) {
		try {
			// JSONObject.put with a null value removes the key, so without a token id the logout
			// body is just {}; errors are swallowed and no reply is awaited.
			send("logout", new JSONObject().put("tokenId", OpenIdManager.getInstance().getTOKEN_ID()), null);
		} catch (Exception e) {
		}
	}

	void send(final String path, final JSONObject body, final Listener listener) {
		// Bound to the main looper on the calling thread, so onReply runs on the UI thread
		// whichever thread called send.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 30000);
					HttpConnectionParams.setSoTimeout(params, 30000);
					HttpPost post = new HttpPost(SERVER + path);
					post.addHeader("Content-Type", "application/json");
					post.setEntity(new StringEntity(body.toString(), "UTF-8"));
					HttpResponse response = new DefaultHttpClient(params).execute(post);
					// A reply body that is not valid JSON throws here and is treated the same as a
					// network failure.
					reply = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
				} catch (Exception e) {
					Logger.log("openid " + path + " failed: " + e);
					reply = new JSONObject();
					try {
						reply.put("retCode", -1).put("errorMsg", "网络连接失败，请检查网络");
					} catch (Exception ignored) {
					}
				}
				if (listener != null) {
					// Copied into a final local because reply is assigned in two branches and the
					// Runnable can only capture a final value.
					final JSONObject result = reply;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onReply(result);
						}
					});
				}
			}
		}.start();
	}
}
