/*
 * Sends JSON POST requests to the one-click service. post does the network work on a new thread,
 * reads the status, body and headers, and hands them to the given handler on the main thread. send
 * builds a status query from the order stored in the activity's Intent. Each call starts its own
 * thread and keeps no shared state.
 */
package com.fentenix.fastpay.task.query;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.protocol.response.OrderResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一键支付的网络请求
 */
public final class RequestLauncher {

	private RequestLauncher() {
	}

	/** 查询界面所支付订单的结果 */
	public static void send(Activity activity, String url, TaskCallback callback) {
		// The activity must have been started with the order extra that PayUtil sets; without it
		// order is null and reading orderId throws.
		OrderResponse order = (OrderResponse) activity.getIntent().getSerializableExtra("GetOrderMessageResponse");
		JSONObject body = new JSONObject();
		try {
			body.put("orderId", order.orderId);
		} catch (Exception e) {
		}
		post(url, body, new QueryPayResultHandler(callback), order.orderId);
	}

	/** 在后台线程 POST JSON 请求，应答回到主线程交给 handler */
	public static void post(final String url, final JSONObject body, final JsonResponseHandler handler, final String orderID) {
		// Created on the calling thread but bound to the main looper, so callbacks land on the UI
		// thread whichever thread calls post.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read are each limited to 30 seconds; a timeout throws and is
					// reported through onFailure.
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					// Writing the body sends the request. try-with-resources closes the stream
					// before the response code is read.
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.toString().getBytes(StandardCharsets.UTF_8));
					}
					int status = connection.getResponseCode();
					// For statuses of 400 and above the body is on the error stream.
					// getErrorStream can return null, which leaves text null.
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					// Copies the body in 1024-byte chunks until end of stream; the in != null
					// check skips the loop when there is no stream.
					for (int n; in != null && (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
					// Decodes all collected bytes as UTF-8 at once, so multi-byte characters split
					// across chunks are rebuilt correctly.
					String text = in == null ? null : new String(bytes.toByteArray(), StandardCharsets.UTF_8);
					List<Header> headers = new ArrayList<>();
					// Flattens the header map into one Header per value. HttpURLConnection stores
					// the status line under a null key, and that entry is skipped.
					for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
						for (String value : field.getValue()) {
							if (field.getKey() != null) {
								headers.add(new BasicHeader(field.getKey(), value));
							}
						}
					}
					// The Runnable captures status, headers and text as effectively final locals,
					// and the handler runs later on the main thread.
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.sendResponse(status, headers.toArray(new Header[0]), text, orderID);
						}
					});
				} catch (Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e, (String) null);
						}
					});
				}
			}
		}.start();
	}
}
