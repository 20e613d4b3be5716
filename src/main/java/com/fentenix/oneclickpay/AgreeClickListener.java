/*
 * Treats a click anywhere on the agreement text as a click on each URL span it contains, so the
 * link opens without tapping the exact span. Plain text without spans does nothing.
 */
package com.fentenix.oneclickpay;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 点击协议文字：打开一键支付协议
 */
final class AgreeClickListener implements View.OnClickListener {
	AgreeClickListener(BaseUnbindCardActivity activity) {
	}

	@Override
	public final void onClick(View v) {
		CharSequence text = ((TextView) v).getText();
		if (text instanceof Spanned) {
			for (URLSpan span : ((Spanned) text).getSpans(0, text.length(), URLSpan.class)) {
				span.onClick(v);
			}
		}
	}
}
