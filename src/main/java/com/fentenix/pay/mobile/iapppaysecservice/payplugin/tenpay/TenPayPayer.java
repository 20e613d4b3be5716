/*
 * Runs one Tenpay payment. pay() asks the order service for an order, and TenPayResponseHandler
 * receives the reply and, on result 0, calls startTenPay with the token. Channel 21 pays in a
 * TenPayWebViewDialog whose events arrive through TenPayDialogListener; other channels go through
 * the Tenpay service helper, whose reply arrives as message 100 on TenPayMessageHandler. Each
 * outcome passed to sendResult reaches the caller's handler as message 9999 carrying a PayMessage.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.DialogBuilder;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

public final class TenPayPayer {

	protected Handler messageHandler;
	
	TenPayWebViewDialog.PayCallback dialogCallback;
	
	/**
	 * Filled from the order reply only when its result is 0, so results sent after earlier
	 * failures carry a null tradeNo.
	 */
	String orderId;
	
	String returnUrl;
	
	/**
	 * Created only for channel 21; sendResult closes it if it is still showing.
	 */
	TenPayWebViewDialog webViewDialog;
	
	Handler resultHandler;
	
	boolean isRecharge;
	
	TenpayServiceHelper tenpayServiceHelper;
	
	Activity activity;
	
	private int appId;
	
	private String userId;
	
	private String extraInfo;
	
	int payChannel;
	
	public TenPayPayer(Activity activity, String userId, boolean isRecharge,
			int appId, String returnUrl, String extraInfo, int payChannel, Handler handler) {
		// Both helpers keep a reference back to this payer. The message handler binds to the
		// looper of the thread running this constructor, and Handler throws if that thread has
		// none.
		this.messageHandler = new TenPayMessageHandler(this);
		this.dialogCallback = new TenPayDialogListener(this);
		this.activity = activity;
		this.isRecharge = isRecharge;
		this.extraInfo = extraInfo;
		this.returnUrl = returnUrl;
		this.appId = appId;
		this.userId = userId;
		this.payChannel = payChannel;
		resultHandler=handler;
		tenpayServiceHelper = new TenpayServiceHelper(activity);
	}

	// Closes the web pay dialog and hands the result to the caller's handler.
	static void sendResult(TenPayPayer tenPayer, String orderId, int resultCode) {
		// Closing the dialog here means a web-flow result also ends the page; for example, a back
		// press with no history sends 10031 and closes the dialog.
		if (tenPayer.webViewDialog != null && tenPayer.webViewDialog.isShowing()) {
			tenPayer.webViewDialog.dismiss();
		}
		Message msg = Message.obtain();
		msg.what = 9999;
		PayMessage payResultMsg = new PayMessage();
		payResultMsg.success = true;
		payResultMsg.recharge = tenPayer.isRecharge;
		payResultMsg.payType = tenPayer.payChannel;
		payResultMsg.tradeNo = orderId;
		payResultMsg.orderId = tenPayer.returnUrl;
		payResultMsg.resultCode = resultCode;
		msg.obj = payResultMsg;
		// dispatchMessage runs the caller's handler synchronously on the current thread instead of
		// queuing the message.
		tenPayer.resultHandler.dispatchMessage(msg);
	}
	
	final void showErrorDialog(String errMsg) {
		new DialogBuilder(activity).setMessage(errMsg)
			.setNotCancelable().show();
	}
	
	/**
	 * For a recharge, extraInfo and the shared PayDispatcher.extraInfo are left
	 * unset. The reply goes to TenPayResponseHandler, which calls startTenPay only on result 0.
	 */
	private void requestPayOrder() {
		OrderRequest payRequest = new OrderRequest();
		payRequest.returnUrl = this.returnUrl;
		if (!isRecharge) {
			payRequest.returnUrl = this.returnUrl;
			payRequest.extraInfo = this.extraInfo;
			payRequest.commonInfo = PayDispatcher.extraInfo;
		}
		payRequest.appId = appId;
		payRequest.userId = userId;
		// appId is sent as both the paying and the target app, and payChannel is sent as both the
		// channel and the mode.
		payRequest.targetAppId = appId;
		payRequest.payChannel = payChannel;
		payRequest.payMode = payChannel;
		new PayDispatcher().startOrder(activity, isRecharge, payRequest, new TenPayResponseHandler(this));
	}
	
	static void startTenPay(TenPayPayer tenPayer, String tokenId) {
		Logger.log("call TenPay Plugin");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token_id", tokenId);
		String tenPayBargainorId = PayConfig.getInstance(tenPayer.activity).getBargainorId();
		Logger.log("tenPayBargainorId: " + tenPayBargainorId);
		// With no bargainor id configured, only an error dialog is shown and no result reaches the
		// caller's handler.
		if (TextUtils.isEmpty(tenPayBargainorId)) {
			StringResources.init(tenPayer.activity);
			tenPayer.showErrorDialog(StringResources.getString("pay_tenpay_err_data", new Object[0]));
		} else {
			params.put("bargainor_id", tenPayBargainorId);
			params.put("caller", tenPayer.activity.getPackageName());
			if (tenPayer.payChannel == 21) {
				// The token is appended to the Tenpay web gateway address, which loads inside this
				// app's dialog.
				String url = "https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=" + tokenId;
				tenPayer.webViewDialog = new TenPayWebViewDialog(tenPayer.activity, url);
				tenPayer.webViewDialog.setCanceledOnTouchOutside(false);
				tenPayer.webViewDialog.setCallback(tenPayer.dialogCallback);
				tenPayer.webViewDialog.setReturnUrlPrefix(PayConfig.getInstance(tenPayer.activity).getTenPayCallbackUrl());
				tenPayer.webViewDialog.show();
			} else {
				// The helper replies to messageHandler with what set to 100.
				tenPayer.tenpayServiceHelper.pay(params, tenPayer.messageHandler,
						100);
			}
		}
	}
	
	public final void pay() {
		Logger.log("Entry TenPay pay");
		// Channel 9 needs the Tenpay service app; when that app is missing, only its installer is
		// started and no order or result follows. Every other channel, including 21, logs event
		// 2101 with "10".
		if (payChannel == 9) {
			if (tenpayServiceHelper.isTenpayServiceInstalled()) {
				StatisticsManager.getInstance(activity).onEvent(2101, "9");
				requestPayOrder();
			} else {
				tenpayServiceHelper.installTenpayService();
			}
		} else {
			StatisticsManager.getInstance(activity).onEvent(2101, "10");
			requestPayOrder();
		}
	}
}
