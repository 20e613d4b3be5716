/*
 * Runnable that sets the owning view's predicted-value layout to GONE, so it takes no space.
 */
package com.fentenix.ui;

import android.view.View;

/**
 * 
 * @ClassName: HideViewRunnable 
 * @Description: 隐藏预估值布局
 */
final class HideViewRunnable implements Runnable {
	final NoCardPayView owner;
	HideViewRunnable(NoCardPayView payView) {
		owner = payView;
	}

	@Override
	public final void run() {
		owner.predictLayout.setVisibility(View.GONE);
	}
}
