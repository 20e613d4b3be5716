/*
 * Runnable that sets the owning view's predicted-value layout to VISIBLE whenever it is posted and
 * run.
 */
package com.fentenix.ui;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final NoCardPayView owner;
	ShowViewRunnable(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void run() {
		owner.predictLayout.setVisibility(View.VISIBLE);
	}
}
