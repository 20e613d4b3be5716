/*
 * Cancel button of the exit prompt: closes only the dialog and leaves the payment screen and its
 * state as they are.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

/**
 * 退出提示框“取消”：留在支付界面
 */
final class CancelExitListener implements DialogInterface.OnClickListener {
	CancelExitListener(BaseEndSessionActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
