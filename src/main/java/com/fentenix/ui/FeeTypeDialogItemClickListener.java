/*
 * Handles a pick in the popup fee-type list used when SDKApi.mScreenType is not 0. It writes the
 * chosen PricingInfo into the hub's labels and into the app-wide pricing response, then closes the
 * dialog. It then rebuilds the hub's channel lists for that fee. The position indexes feeTypes
 * directly, which works because PayHubClickListener builds the item names from the same list in
 * the same order.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.PayTypeListDialog;

import java.math.BigDecimal;
import java.util.List;

final class FeeTypeDialogItemClickListener implements AdapterView.OnItemClickListener {
	final PayHubClickListener clickHandler;

	final List feeTypes;
	final PayTypeListDialog dialog;
	FeeTypeDialogItemClickListener(PayHubClickListener handler,
								  List feeTypes,
								  PayTypeListDialog dialog) {
		this.clickHandler = handler;
		this.feeTypes = feeTypes;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
								  int position, long id) {
		clickHandler.hub.feeTypeText
				.setText(((PricingInfo) feeTypes.get(position))
						.getName());
		MyApplication.getInstance().mPricingMessageResponse
				.setCurrentPricing((PricingInfo) (feeTypes.get(position)));
		// The stored price is shown divided by 100 with two decimals: for example, 1234 displays
		// as 12.34, and 500 becomes 5, which setScale(2) turns into 5.00.
		clickHandler.hub.priceText.setText(new BigDecimal(
				((PricingInfo) feeTypes.get(position)).getPrice()).divide(
				new BigDecimal(100)).setScale(2).toString());
		dialog.dismiss();
		// updatePayTypes resets showType and refills both channel lists, so setData has to run
		// after it to show the lists for the new fee.
		clickHandler.hub.updatePayTypes((PricingInfo) feeTypes.get(position));
		clickHandler.hub.payTypeAdapter.setData(clickHandler.hub.shownPayTypes, clickHandler.hub.showType,
				clickHandler.hub);
	}
}
