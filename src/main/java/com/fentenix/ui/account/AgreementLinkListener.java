package com.fentenix.ui.account;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the service agreement (asset aibei.txt) over the register dialog.
 */
final class AgreementLinkListener implements View.OnClickListener {
	final RegisterDialog owner;

	AgreementLinkListener(RegisterDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View view) {
		// A null listener on the OK button closes only this alert, and the register dialog stays
		// open.
		new AlertDialog.Builder(owner.activity).setTitle("服务协议").setMessage(owner.readAssetText())
				.setPositiveButton("确定", null).show();
	}
}
