/*
 * Keeps every link the notice page opens inside the same WebView.
 */
package com.galriria.pay.upay_sms;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NoticeWebViewClient extends WebViewClient {
	final NoticeActivity noticeActivity;
	public NoticeWebViewClient(final NoticeActivity activity) {
		this.noticeActivity = activity;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true means no link is ever handed to another app.
		view.loadUrl(url);
		return true;
	}
}
