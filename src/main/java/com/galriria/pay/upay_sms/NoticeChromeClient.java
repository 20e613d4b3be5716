/*
 * Drives the notice activity's progress bar from the WebView's load progress, hiding it when
 * loading completes.
 */
package com.galriria.pay.upay_sms;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NoticeChromeClient extends WebChromeClient {
	final NoticeActivity noticeActivity;
	public NoticeChromeClient(final NoticeActivity activity) {
		this.noticeActivity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the page is loaded, so the bar is hidden instead of being filled.
		if (newProgress==100) {
			noticeActivity.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
		}else{
			// The bar may still be hidden from an earlier load; it is shown again so a new
			// navigation displays its progress.
			if (noticeActivity.progressBar.getVisibility() == View.GONE) {
				noticeActivity.progressBar.setVisibility(View.VISIBLE);
			}
			noticeActivity.progressBar.setProgress(newProgress);//设置进度值
		}
		super.onProgressChanged(view, newProgress);
	}
}
