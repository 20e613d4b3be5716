package com.fentenix.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Limits the username to 20 characters (dropping the last character after each edit) and drops
 * the characters that are not letters or digits.
 */
final class UsernameWatcher implements TextWatcher {
	final RegisterDialog owner;

	UsernameWatcher(RegisterDialog dialog) {
		this.owner = dialog;
	}
	
	public final void afterTextChanged(Editable editable) {
		final String s = this.owner.usernameInput.getText().toString();
		// Only the last character is removed, so a paste longer than 21 characters is cut by one
		// per pass. Each setText fires this watcher again, which repeats the cut until the text
		// fits.
		if (this.owner.usernameInput.getText().length() > 20) {
			Toast.makeText(this.owner.activity, "用户名太长", Toast.LENGTH_SHORT).show();
			this.owner.usernameInput.setText(s.subSequence(0,
					s.length() - 1));
			this.owner.usernameInput.setSelection(this.owner.usernameInput
					.getText().toString().length());
			// The pass that setText fired has checked the trimmed text; s is the untrimmed one.
			return;
		}
		if (!Pattern.compile(owner.digitsPattern)
				.matcher(s).matches()
				&& !Pattern.compile(owner.lettersPattern)
						.matcher(s).matches()
				&& !Pattern.compile(
						owner.alphanumericPattern).matcher(
						s).matches()) {
			// An empty string matches none of the "+" patterns, so this guard keeps a cleared
			// field from raising an error.
			if (!TextUtils.isEmpty(s) && s.length() > 0) {
				Toast.makeText(this.owner.activity, "用户名输入不合法", Toast.LENGTH_SHORT)
						.show();
				this.owner.usernameInput.setText(s.replaceAll("[^A-Za-z0-9]", ""));
				this.owner.usernameInput.setSelection(this.owner.usernameInput
						.getText().toString().length());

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
