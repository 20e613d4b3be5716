/*
 * Handles a pick in the face-value dialog by showing the chosen value, updating the predicted
 * amount when recharging, saving the chosen index on the view and closing the dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
	final NoCardPayView owner;

	DialogChoiceListener(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.showFaceValue(owner.faceValues.get(which));
		// 充值时如果使用预估值，默认为当前选择面值的预估充值金额
		if (owner.isRecharge) {
			owner.updatePredictValue(owner.faceValues.get(which));
		}

		owner.faceValueIndex = which;
		dialog.dismiss();
	}
}
