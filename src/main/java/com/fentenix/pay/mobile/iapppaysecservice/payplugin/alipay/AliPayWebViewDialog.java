/*
 * Hosts the wap payment page in a full-size WebView inside a dialog. AliPayOrderListener sets
 * returnUrl and listener before show(). onCreate then builds the loading box and the WebView and
 * hands this dialog to AliPayWebViewClient.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 支付宝 wap 支付页面。页面跳到 returnUrl 时由 AliPayWebViewClient 结束支付；没有可后退的页面时按返回键离开支付。
 */
class AliPayWebViewDialog extends Dialog {

    private WebView webView;

    private Activity activity;

    private String url;

    ProgressDialog loadingDialog;

    String returnUrl;

    WebPayListener listener;

    AliPayWebViewDialog(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中。。。");
        loadingDialog.setCancelable(false);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // No cache, so each opening fetches the payment page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new AliPayWebViewClient(this));
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    /** 支付页面已结束：不再显示加载框，关闭页面 */
    void closeDialog() {
        loadingDialog = null;
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the page history; only on the first page does it report that the
            // user left.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            listener.onResult(true);
        }
        // On the first page the default back handling then cancels the dialog, so listener must
        // already be set by this point.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付页面的结果：onSuccess 支付成功，onResult(true) 用户离开页面、onResult(false) 未成功，onError 页面加载失败
     */
    interface WebPayListener {
        void onSuccess();

        void onResult(boolean isUserCancel);

        void onError();
    }
}
