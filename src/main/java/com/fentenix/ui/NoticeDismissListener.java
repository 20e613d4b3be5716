/*
 * Confirm-button listener that closes the notice popup through the owning NoticeDialog's dialog
 * field.
 */
package com.fentenix.ui;

import android.view.View;

final class NoticeDismissListener implements View.OnClickListener {
	final NoticeDialog owner;

	NoticeDismissListener(NoticeDialog noticeDialog) {
		owner = noticeDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
