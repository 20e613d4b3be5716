/*
 * Intercepts navigation in the payment WebView. Ordinary URLs are reloaded inside the same view. A
 * URL whose scheme is alipayto ends the page flow: its state query parameter decides whether the
 * shared status becomes Success, the page layout is hidden, and the activity is told that payment
 * finished.
 */
package com.galriria.pay.upay_sms;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsStatus;

final class PayWebViewClient extends WebViewClient {
	final AlipayActivity activity;
	private final LinearLayout layout;
	private final WebView webView;
	PayWebViewClient(final AlipayActivity activity, final LinearLayout paramLinearLayout, final WebView paramWebView) {
		this.activity = activity;
		this.layout = paramLinearLayout;
		this.webView = paramWebView;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			// The scheme is the text before the first "://"; a URL without "://" yields the whole
			// URL, which never matches alipayto.
			String scheme = url.split("://")[0];
			if (scheme.equals("alipayto")) {
				Uri uri = Uri.parse(url);
				String state = uri.getQueryParameter("state");
				Log.i("TAG", "state:"+state);
				// Only state "100" sets Success; any other state leaves SmsStatus.status as it
				// was.
				if (state.equals("100")) {//100成功
					SmsStatus.status = SmsCodes.Success;
				}
				
				// The layout is hidden and onPayFinished is called whatever the state was, so the
				// activity always moves on after an alipayto URL.
				layout.setVisibility(View.GONE);
				activity.onPayFinished();
				// Returning false hands the alipayto URL back to the WebView instead of loading it
				// here.
				return false;
			}
			// Non-payment URLs are loaded in this same view, and the true below tells the WebView
			// the navigation was handled.
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
