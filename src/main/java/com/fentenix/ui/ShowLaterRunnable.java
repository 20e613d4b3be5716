/*
 * Runnable that sets the owning view's predicted-value layout to VISIBLE, so posting it delays the
 * change.
 */
package com.fentenix.ui;

import android.view.View;

final class ShowLaterRunnable implements Runnable {
	final NoCardPayView owner;

	ShowLaterRunnable(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void run() {
		owner.predictLayout.setVisibility(View.VISIBLE);
	}
}
