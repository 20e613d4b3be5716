/*
 * Builds and at once shows a bottom popup over the current panel view, with the service phone from
 * the pricing response; the phone and confirm views get the listeners that dial and dismiss.
 */
package com.fentenix.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.FloorPopup;
import com.fentenix.ui.util.ResourceUtil;

public final class KefuDialog {
	Context context;
	FloorPopup dialog;

	TextView phoneView;
	private TextView confirmView;

	public KefuDialog(Context context) {
		this.context = context;
		this.dialog = new FloorPopup(this.context,
				ResourceUtil.getLayoutId(this.context, "aipay_kefu_layout"));

		View contentView = dialog.getContentView();

		this.phoneView = (TextView) contentView.findViewById(ResourceUtil
				.getId(this.context, "tv_phone_aipay"));
		this.phoneView.setOnClickListener(new PhoneClickListener(this));
		// The pricing response must already be loaded on MyApplication before this dialog is
		// built.
		this.phoneView.setText(MyApplication.getInstance().mPricingMessageResponse.servicePhone);

		this.confirmView = (TextView) contentView.findViewById(ResourceUtil
				.getId(this.context, "tv_confirm_aipay"));
		this.confirmView.setOnClickListener(new KefuDismissListener(this));
		dialog.showAtBottom(PayPanelManager.showCurrent().getCurrentView());
	}
}
