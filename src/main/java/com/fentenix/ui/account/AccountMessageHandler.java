/*
 * Applies messages arriving on the Handler that initPopup builds: what 1 with a selIndex fills the
 * form from that cached account, and what 2 with a delIndex removes the account from memory and
 * from the cache, then refills the form from what remains.
 */
package com.fentenix.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentenix.openid.AccountCacheHelper;

final class AccountMessageHandler implements Handler.Callback {

	final AccountLoginDialog dialog;

	AccountMessageHandler(AccountLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 2:
			if (bundle != null && bundle.size() > 0) {
				// The same index removes the entry from the in-memory list and, via deleteAccount,
				// from the cache; the list is then reloaded from the cache.
				int delIndex = bundle.getInt("delIndex");
				this.dialog.accountList.remove(delIndex);
				this.dialog.accountAdapter.notifyDataSetChanged();
				AccountCacheHelper.getInstance().deleteAccount(this.dialog.context, delIndex);
				this.dialog.accountList = AccountLoginDialog.loadAccounts(this.dialog.context);
				if (this.dialog.accountList != null && this.dialog.accountList.size() > 0) {
					this.dialog.userDcToken = this.dialog.accountList.get(0).getUserDc();
					this.dialog.username = this.dialog.accountList.get(0).getusername();
					// Setting the username can fire UsernameTextWatcher and wipe the password; the
					// password is set after it, so the state chosen here wins.
					this.dialog.usernameField.setText(this.dialog.username);
					this.dialog.usernameField.setSelection(this.dialog.usernameField.getEditableText().length());
					if (this.dialog.userDcToken != null) {
						this.dialog.hasSavedPassword = true;
						this.dialog.passwordField.setText("************");
					} else {
						this.dialog.hasSavedPassword = false;
						this.dialog.passwordField.setText("");
					}
				} else {
					this.dialog.hasSavedPassword = false;
					this.dialog.usernameField.setText("");
					this.dialog.passwordField.setText("");
					this.dialog.dropdownButton.setVisibility(View.GONE);
				}
			}

			// Runs even when the bundle is empty, so the popup closes after every deletion
			// message.
			this.dialog.dismissPopup();
			break;
		case 1:
			if (bundle != null && bundle.size() > 0) {
				int selIndex = bundle.getInt("selIndex");
				this.dialog.usernameField.setText(this.dialog.accountList.get(selIndex).getusername());

				this.dialog.usernameField.setSelection(this.dialog.usernameField.getEditableText()
						.length());
				this.dialog.userDcToken = this.dialog.accountList.get(selIndex).getUserDc();
				this.dialog.username = this.dialog.accountList.get(selIndex).getusername();
				if (this.dialog.userDcToken != null) {
					this.dialog.hasSavedPassword = true;
					this.dialog.passwordField.setText("************");
				} else {
					this.dialog.passwordField.setText("");

					this.dialog.hasSavedPassword = false;
				}
			}

			this.dialog.dismissPopup();
		// Case 1 falls through to default; every path returns false.
		default:
			return false;
		}
		return false;
	}
}
