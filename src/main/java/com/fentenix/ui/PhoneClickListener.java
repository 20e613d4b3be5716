/*
 * Opens the dialer with the dialog's phone text when that text is not empty; nothing happens
 * otherwise.
 */
package com.fentenix.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
	final KefuDialog owner;

	PhoneClickListener(final KefuDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (!TextUtils.isEmpty(owner.phoneView.getText())) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + owner.phoneView.getText()));
			owner.context.startActivity(intent);
		}
	}
}
