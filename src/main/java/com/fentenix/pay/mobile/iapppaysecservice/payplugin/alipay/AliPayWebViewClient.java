/*
 * Follows page loads in the Alipay web view dialog. The dialog's loading indicator is shown when a
 * page starts and hidden when it finishes or fails. A failed load is reported to the dialog's
 * listener through onError. When navigation reaches a URL that begins with the dialog's returnUrl,
 * loading stops and the listener gets onSuccess if the URL contains result=success, or
 * onResult(false) otherwise.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

class AliPayWebViewClient extends WebViewClient {
    final AliPayWebViewDialog dialog;

    AliPayWebViewClient(AliPayWebViewDialog dialog) {
        this.dialog = dialog;
    }

    public void onPageFinished(WebView view, String url) {
        if (this.dialog.loadingDialog != null) {
            this.dialog.loadingDialog.dismiss();
        }
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.dialog.loadingDialog != null) {
            this.dialog.loadingDialog.show();
        }
        super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        if (this.dialog.loadingDialog != null) {
            this.dialog.loadingDialog.dismiss();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The listener is null-checked here, but the return-URL path below calls it without a
        // check.
        if (this.dialog.listener != null) {
            this.dialog.listener.onError();
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancelling makes the WebView refuse any page whose certificate has an error, instead of
        // loading it.
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("loading url " + url);
        // This is a prefix match, so a query string after returnUrl still counts as reaching it.
        if (url.startsWith(this.dialog.returnUrl)) {
            if (this.dialog.loadingDialog != null) {
                // closeDialog runs only inside this null check, so the dialog is closed only when
                // a loading dialog exists.
                this.dialog.loadingDialog.dismiss();
                this.dialog.closeDialog();
            }
            view.stopLoading();
            // Any occurrence of result=success anywhere in the URL counts as success.
            if (url.contains("result=success")) {
                this.dialog.listener.onSuccess();
            } else {
                this.dialog.listener.onResult(false);
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
