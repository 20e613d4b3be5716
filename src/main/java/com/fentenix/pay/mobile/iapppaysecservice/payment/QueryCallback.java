/*
 * Handles each reply to a payment-result query and decides whether to poll again, report a result
 * or ask the user. Pending statuses and some error codes decrement the shared remainingTimes and
 * repost message 2 after delayMillis. Once that budget is spent, a ConfirmDialog lets the user
 * report now or restart polling. Final outcomes close the loading dialog and call
 * PayListener.onPayResult with a code, the order id and a balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.QueryResultResponse;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.account.DialogBuilder;

final class QueryCallback extends LoadingCallback {
	final PayResultQuery query;
	final boolean isCharge;
	final PayListener resultListener;
	final String orderId;
	
	QueryCallback(PayResultQuery query, Activity arg2, String arg3,
			boolean isCharge, PayListener resultListener, String orderId) {
		super(arg2, arg3);
		this.query = query;
		this.isCharge = isCharge;
		this.resultListener = resultListener;
		this.orderId = orderId;
	}
	
	/**
	 * Used for pending statuses 0 and 99. The timeout dialog's positive button reports 1004 with
	 * the given balance, and its negative button restarts polling with a full budget.
	 */
	private void scheduleRetry(int userLeftAmount) {
		if (query.remainingTimes> 0) {
			query.remainingTimes--;
			query.handler.sendEmptyMessageDelayed(2, query.delayMillis);
		} else {
			ConfirmDialog dialog = new ConfirmDialog(query.activity);
			dialog.setCancelable(false);
			if (!isCharge) {
				StringResources.init(query.activity);
				dialog.setMessage(StringResources.getString("pay_query_payresult_time_out", new Object[0]));
			}else{
				StringResources.init(query.activity);
				dialog.setMessage(StringResources.getString("pay_query_chargeresult_time_out", new Object[0]));
			}
			
			dialog.setPositiveListener(new ContinueQueryListener(this, dialog, userLeftAmount));
			dialog.setNegativeListener(new RetryQueryListener(this, dialog));

			dialog.show();
		}
	}
	
	private void handleQueryResult(QueryResultResponse response) {
		if (response != null) {
			int retCode = response.status;
			Logger.logMethod("PayActivity", "queryPayResult()",
					"query pay result: "
							+ retCode
							+ "(0 - 等待支付结果回调,  1 - 订单支付成功, 2 - 支付失败, 3 - ABS内部失败, 99:Continue, 317)");

			Logger.debug("query payresult it user's balance:"+response.balance);
			// Status 1 reports 1001, and 317 shows the server message and reports 10032. Any other
			// status shows getStatusMessage in a dialog whose button reports 1002 for status 2 and
			// 1004 otherwise.
			switch (retCode) {
			case 0:
			case 99:
				scheduleRetry(response.balance);
				break;

			case 1:
				dismissProgress();
				resultListener.onPayResult(1001, orderId, response.balance);
				break;

			case 317:
				dismissProgress();
				Toast.makeText(query.activity, response.errorMsg, Toast.LENGTH_SHORT).show();
				resultListener.onPayResult(10032, orderId, response.balance);
				break;

			default:
				dismissProgress();
				String message = response.getStatusMessage();
				
				DialogBuilder dialog = new DialogBuilder(query.activity);
				dialog.setMessage(message).setNotCancelable()
					.setCustomizer(new QueryFailedAction(this, dialog, retCode, response)).show();
				break;
			}
		}
	}
	
	@Override
	public final void onResponse(BaseResponse response) {
		Logger.debug("pay response = " + response.toString());
		Logger.debug("pay response.getRetCode() = " + response.getRetCode());
		
		// The return code routes the reply before any status is read. Only replies with codes 0,
		// 99 and 317 are cast to QueryResultResponse, so those must be of that type.
		if (response.getRetCode() == 0) {
			handleQueryResult((QueryResultResponse) response);
		} else if (response.getRetCode() == 99) {
			scheduleRetry(((QueryResultResponse) response).balance);
		} else if(response.getRetCode() == -2 || response.getRetCode() == -1 || response.getRetCode() == -99){
			if (query.remainingTimes> 0) {
				query.remainingTimes--;
				query.handler.sendEmptyMessageDelayed(2, query.delayMillis);
			} else {
				ConfirmDialog dialog = new ConfirmDialog(query.activity);
				dialog.setCancelable(false);
				if (!isCharge) {
					StringResources.init(query.activity);
					dialog.setMessage(StringResources.getString("pay_query_payresult_time_out", new Object[0]));
				}else{
					StringResources.init(query.activity);
					dialog.setMessage(StringResources.getString("pay_query_chargeresult_time_out", new Object[0]));
				}
				
				dialog.setPositiveListener(new CancelRetryListener(this, dialog));
				dialog.setNegativeListener(new ForceQueryListener(this, dialog));

				dialog.show();
			}
		} else if (response.getRetCode() == 317) {
				QueryResultResponse r = (QueryResultResponse) response;
				// Copies the return code into status so handleQueryResult takes its 317 branch.
				r.status = 317;
				handleQueryResult(r);
			
		} else {
			// Any other code ends polling with 10032, using a stored fallback text when the server
			// sent no message.
			if(TextUtils.isEmpty(response.errorMsg))
			{
				StringResources.init(query.activity);
				response.errorMsg = StringResources.getString("pay_network_unconnent", new Object[0]);
			}
			Toast.makeText(query.activity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
			dismissProgress();
			resultListener.onPayResult(10032, orderId, 0);
		}
	}
}
