/*
 * Shows a payment page in a full-size WebView inside a dialog and reports its outcome through
 * PayCallback. A spinner dialog covers each page load. A load error, a redirect to the return URL
 * prefix, and a back press with no page history are each turned into callback calls. TenPayPayer
 * sets the callback and prefix before show(), and onCreate builds the view and starts loading.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public class TenPayWebViewDialog extends Dialog{
	
	static  final String simpleName=TenPayWebViewDialog.class.getSimpleName();
	private WebView webView;
	private  Activity activity;
	private  String url;
	ProgressDialog loadingDialog;
	String returnUrlPrefix;
	
	PayCallback callback;

	public TenPayWebViewDialog(Activity activity,
			String url) {
		super(activity);
		// This default stays until setReturnUrlPrefix replaces it; startTenPay replaces it with
		// the configured callback URL.
		this.returnUrlPrefix = "http://www.pay-service.example/";
		this.activity=activity;
		this.url=url;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 FrameLayout.LayoutParams contentParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 RelativeLayout lay = new RelativeLayout(getContext());
		 lay.setLayoutParams(contentParams);
		 webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		ViewGroup.LayoutParams  layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(layoutParams);
	    lay.addView(webView);
	    addContentView(lay,contentParams);
	    webView.loadUrl(url);
	    Logger.log("webview loading。。。");
	    webView.getSettings().setCacheMode(  WebSettings.LOAD_NO_CACHE);
	    
	 // The spinner is built once and cannot be canceled by the user. It is shown on each page
	 // start and dismissed when a page finishes or fails.
	 if(loadingDialog==null){
         loadingDialog = new ProgressDialog(activity);
         loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         loadingDialog.setMessage("加载中。。。");
         loadingDialog.setIndeterminate(false);
         loadingDialog.setCancelable(false);
     }

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, final String url) {
				Logger.log("onPageFinished url " + url);
                if(loadingDialog!=null)
                loadingDialog.dismiss();
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.log("onPageStarted url " + url);
				if(loadingDialog!=null)loadingDialog.show();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, final String failingUrl) {
				Logger.log("onReceivedError failingUrl " + failingUrl
						+ " errorCode:" + errorCode);
				// A load error reports onLoadError, which TenPayDialogListener turns into result
				// 1002, and that result also closes this dialog.
				if(loadingDialog!=null)loadingDialog.dismiss();
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (callback  != null) {
					callback.onLoadError();
				}
			}
			@Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	        {
				// Any certificate error cancels that load instead of continuing it.
				handler.cancel() ;
	        }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				Logger.logMethod(simpleName, "shouldOverrideUrlLoading", "shouldOverrideUrlLoading loading url " + url);
				// For example, with prefix P, a redirect to P?pay_result=0 calls onPaySuccess
				// (result 1001), while P?pay_result=1 calls onDialogDismissed(false) (result
				// 1002). URLs outside the prefix are not checked.
				if(url.startsWith(returnUrlPrefix))
			    {
					if(loadingDialog!=null){
			        loadingDialog.dismiss();
                    // Dropping the spinner reference keeps later page callbacks from showing it
                    // again.
                    clearLoadingDialog();
					}
			        view.stopLoading();
					if (url.contains("pay_result=0")) {
						callback.onPaySuccess();
					} else {
						callback.onDialogDismissed(false);
					}
			    }
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
	}
	void clearLoadingDialog(){
		loadingDialog  = null;
	}

	public final void setCallback(PayCallback callback) {
		this.callback  = callback;
	}
	
	public final void setReturnUrlPrefix(String url) {
		this.returnUrlPrefix = url;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView is created in onCreate, so this needs the dialog to have been shown.
		Logger.logMethod("TenPayWebViewDialog", "onKeyDown", "onKeyDown curr url:" + webView.getUrl());
		// Back with history goes back one page and consumes the key. Back without history reports a
		// user cancel first; every key then falls to the default key handling, which closes the dialog on back.
		if (webView.canGoBack() && keyCode ==  KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		} else {
			if (callback != null && keyCode == KeyEvent.KEYCODE_BACK) {
				callback.onDialogDismissed(true);
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Implemented by TenPayDialogListener, which maps each event to a result code for
	 * TenPayPayer.sendResult.
	 */
	public interface PayCallback {
		/**
		 * Called for a return URL containing pay_result=0.
		 */
		void onPaySuccess();
		/**
		 * Called with true after a back press with no history, and with false for a return URL
		 * without pay_result=0.
		 */
		void onDialogDismissed(boolean isUserCancel);
		/**
		 * Called from onReceivedError.
		 */
		void onLoadError();
	}
}
