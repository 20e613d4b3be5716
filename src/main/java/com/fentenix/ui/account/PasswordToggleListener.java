/*
 * Switches the password field between masked and plain text on each click, keeping passwordVisible
 * and the toggle button's drawable in step; RegisterDialog sets this one instance on both the
 * toggle button and its label.
 */
package com.fentenix.ui.account;

import android.text.InputType;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

final class PasswordToggleListener implements View.OnClickListener {
	final RegisterDialog owner;

	PasswordToggleListener(RegisterDialog dialog) {
		this.owner = dialog;
	}
	public final void onClick(View view) {
		if (this.owner.passwordVisible) {
			// text | password
			this.owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// The cursor is put after the last character so typing continues at the end of the
			// text.
			this.owner.passwordInput
					.setSelection(this.owner.passwordInput
							.getEditableText().length());
			this.owner.passwordVisible = false;
			this.owner.passwordToggleButton.setBackgroundDrawable(ResourceLoader.getInstance(
					this.owner.activity).getDrawable("pay_checkbox_unchecked"));
		} else {
			// text | visible password
			this.owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			this.owner.passwordInput
					.setSelection(this.owner.passwordInput
							.getEditableText().length());
			this.owner.passwordVisible = true;
			this.owner.passwordToggleButton.setBackgroundDrawable(ResourceLoader.getInstance(
					this.owner.activity).getDrawable("pay_checkbox_checked"));
		}
	}
}
