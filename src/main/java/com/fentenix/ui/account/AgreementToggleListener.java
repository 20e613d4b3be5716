/*
 * Flips the registration dialog's agreement on each click, keeping agreementChecked and agreed
 * equal and swapping the checkbox between the checked and unchecked drawables loaded for the
 * owner's activity.
 */
package com.fentenix.ui.account;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

final class AgreementToggleListener implements View.OnClickListener {
	final RegisterDialog owner;

	AgreementToggleListener(RegisterDialog dialog) {
		this.owner = dialog;
	}
	@Override
	public final void onClick(View view) {
		if (this.owner.agreementChecked) {
			this.owner.agreementChecked = false;
			this.owner.agreementCheckbox
					.setBackgroundDrawable(ResourceLoader.getInstance(
							this.owner.activity).getDrawable(
							"pay_checkbox_unchecked"));
			// The next click reads the stored flag, not the drawable, so the drawable picked here
			// must match the state just set.
			this.owner.agreed = false;
		} else {
			this.owner.agreementChecked = true;
			this.owner.agreementCheckbox
					.setBackgroundDrawable(ResourceLoader.getInstance(
							this.owner.activity).getDrawable(
							"pay_checkbox_checked"));
			this.owner.agreed = true;
		}
	}
}
