/*
 * Handles a pick in the operator dialog by saving the operator index, resetting the face-value
 * index to 0 and showing the operator name.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {
	final NoCardPayView owner;

	ItemSelectListener(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.operatorIndex = which;
		owner.faceValueIndex = 0;
		owner.keyTypeText.setText(this.owner.operatorNames.get(which));

		// Only pay type 2 reloads face values: the shared list is cleared in place, refilled for
		// the chosen operator key, and its first entry is shown.
		if (owner.payType == 2) {
			// 默认使用第一个面值
			owner.faceValues.clear();
			owner.faceValues.addAll(owner.filterFaceValues(owner.operatorKeys.get(which)));

			if (owner.faceValues != null && !owner.faceValues.isEmpty()) {
				owner.showFaceValue(owner.faceValues.get(0));
				// 充值时如果使用预估值，默认为第一个面值的预估充值金额
				if (owner.isRecharge) {
					owner.updatePredictValue(owner.faceValues.get(0));
				}
			}
		}

		dialog.dismiss();
	}
}
