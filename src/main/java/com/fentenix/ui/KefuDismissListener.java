/*
 * Closes the owning dialog's popup when the confirm view is tapped.
 */
package com.fentenix.ui;

import android.view.View;

final class KefuDismissListener implements View.OnClickListener {
	final KefuDialog owner;

	KefuDismissListener(final KefuDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
	}
}
