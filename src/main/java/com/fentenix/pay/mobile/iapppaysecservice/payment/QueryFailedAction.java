/*
 * Button action for the dialog shown when a query returns a status with no other handling. It
 * closes the dialog and reports 1002 when the status was 2, otherwise 1004, always with the order
 * id and the balance from the query result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import com.fentenix.pay.mobile.protocol.response.QueryResultResponse;
import com.fentenix.ui.account.DialogBuilder;
import com.fentenix.ui.listener.DismissClickListener;

final class QueryFailedAction extends DismissClickListener {
	final QueryCallback owner;
	final DialogBuilder dialog;
	final int code;
	final QueryResultResponse result;
	
	QueryFailedAction(QueryCallback owner, DialogBuilder dialog, int code , QueryResultResponse result) {
		this.owner = owner;
		this.dialog = dialog;
		this.code = code;
		this.result = result;
	}

	@Override
	public final void onAction() {
		dialog.dismiss();
		if (code == 2) {
			owner.resultListener.onPayResult(1002, owner.orderId, result.balance);
		} else {
			owner.resultListener.onPayResult(1004, owner.orderId, result.balance);
		}

	}
	
	
}
