package com.fentenix.ui.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row of the account dropdown selects that account: what 1 with "selIndex".
 */
final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountLoginDialog dialog;

	AccountItemClickListener(AccountLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection goes through the dialog's handler as what 1, so it is handled in order with
		// deletes, which arrive as what 2.
		Message msg = dialog.handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putInt("selIndex", position);
		msg.setData(bundle);
		dialog.handler.sendMessage(msg);
	}
}
