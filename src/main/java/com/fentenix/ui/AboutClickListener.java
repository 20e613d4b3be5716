package com.fentenix.ui;

import android.view.View;

/**
 * Back button of the about page: returns to the page it was opened from.
 */
final class AboutClickListener implements View.OnClickListener {
	AboutClickListener(AboutView aboutView) {
	}

	@Override
	public final void onClick(View v) {
		// Goes back on whichever panel is current when tapped, not on the AboutView passed in.
		PayPanelManager.showCurrent().showPrevious();
	}
}
