/*
 * OK button of the exit prompt: reports cancellation through PayUtil.callBack, then closes the
 * screen. PayUtil.pay must have set that callback first.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

/**
 * 退出提示框“确定”：取消支付并关闭界面
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final BaseEndSessionActivity activity;

	ConfirmExitListener(BaseEndSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PayUtil.callBack.paycancel();
		activity.finish();
	}
}
