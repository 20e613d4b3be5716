/*
 * Checks the password after each edit using the owner's patterns: text over 20 characters loses
 * its last character, and other non-empty text that is not all letters and digits loses every
 * other character, each with a toast; the setText calls here fire this watcher again.
 */
package com.fentenix.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Pattern;

final class PasswordWatcher implements TextWatcher {
	final RegisterDialog owner;

	PasswordWatcher(RegisterDialog dialog) {
		this.owner = dialog;
	}
	
	public final void afterTextChanged(Editable editable) {
		final String s = this.owner.passwordInput.getText().toString();
		if (this.owner.passwordInput.getText().length() > 20) {
			Toast.makeText(this.owner.activity, "密码太长", Toast.LENGTH_SHORT).show();
			// One character is cut per pass and setText re-enters this method, so a paste giving
			// 22 characters becomes 21, then 20, with a toast each time.
			this.owner.passwordInput.setText(s.subSequence(0,
					s.length() - 1));
			this.owner.passwordInput.setSelection(this.owner.passwordInput
					.getText().toString().length());
		} else {
			if (!Pattern.compile(owner.digitsPattern)
					.matcher(s).matches()
					&& !Pattern.compile(owner.lettersPattern)
							.matcher(s).matches()
					&& !Pattern.compile(
							owner.alphanumericPattern).matcher(
							s).matches()) {
				// Empty text fails all three patterns, so this check keeps a cleared field free of
				// the toast.
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					Toast.makeText(this.owner.activity, "密码输入不合法", Toast.LENGTH_SHORT).show();
					this.owner.passwordInput.setText(s.replaceAll("[^A-Za-z0-9]", ""));
					this.owner.passwordInput.setSelection(this.owner.passwordInput
							.getText().toString().length());

				}
			}
		}
	
	
	}
	
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, int after)
	{
	}
	
	public final void onTextChanged(final CharSequence s, int start, int before, final int count)
	{
	}
}
