/*
 * Shows a progress bar instead of the payment WebView while the page loads, and swaps them back
 * once loading completes.
 */
package com.galriria.pay.upay_sms;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class PayWebChromeClient extends WebChromeClient {
	final AlipayActivity activity;
	private final ProgressBar progressBar;
	private final WebView webView;
	PayWebChromeClient(final AlipayActivity activity, final ProgressBar progressBar, final WebView webView) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.webView = webView;
	}
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		try {
			// Every progress event first hides the page and shows the bar, so the page stays
			// hidden until completion is reported.
			progressBar.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			// The bar takes its value from webView.getProgress() rather than from the progress
			// argument.
			progressBar.setProgress(webView.getProgress());
			// A progress of 100 or above reverses the swap, showing the page and hiding the bar.
			if (progress >= 100) {
				webView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
