/*
 * Handles a pick in the inline fee-type list shown when SDKApi.mScreenType is 0. It does the same
 * work as the popup dialog's listener: it sets the fee name, the current pricing and the price
 * text, then rebuilds and reloads the hub's channel lists. The only difference is that it hides
 * the inline list container instead of dismissing a dialog.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;
import java.util.List;

final class FeeTypeItemClickListener implements AdapterView.OnItemClickListener {
	final PayHubClickListener clickHandler;

	final List feeTypes;
	FeeTypeItemClickListener(PayHubClickListener handler,
								  List feeTypes) {
		this.clickHandler = handler;
		this.feeTypes = feeTypes;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		clickHandler.hub.feeTypeText
				.setText(((PricingInfo) feeTypes.get(position))
						.getName());
		MyApplication.getInstance().mPricingMessageResponse
				.setCurrentPricing((PricingInfo) (feeTypes.get(position)));
		// For example, a price of 990 shows as 9.90.
		clickHandler.hub.priceText.setText(new BigDecimal(
				((PricingInfo) feeTypes.get(position)).getPrice()).divide(
				new BigDecimal(100)).setScale(2).toString());
		// The container was made visible by PayHubClickListener and stays visible until a fee is
		// picked here.
		clickHandler.hub.feeInfoContainer.setVisibility(View.GONE);
		clickHandler.hub.updatePayTypes((PricingInfo) feeTypes.get(position));
		clickHandler.hub.payTypeAdapter.setData(clickHandler.hub.shownPayTypes, clickHandler.hub.showType,
				clickHandler.hub);
	}
}
