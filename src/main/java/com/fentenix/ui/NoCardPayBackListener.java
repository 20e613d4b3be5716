/*
 * Back handler for the card pay screen that hides the soft keyboard first and then returns the
 * panel manager to the previous page.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.util.ViewUtil;

final class NoCardPayBackListener implements View.OnClickListener {
	final NoCardPayView owner;

	NoCardPayBackListener(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void onClick(View v) {
		ViewUtil.hideKeyboard(owner.context);

		PayPanelManager.showCurrent().showPrevious();
	}
}
