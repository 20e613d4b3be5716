/*
 * Handles the charge-list network reply: a successful list is filtered, stored on MyApplication as
 * the cached response, and the AccountView callback is then run so it can read that cache.
 * Filtering drops null entries, parses config for type 15, picks one of each pair 1/20 and 9/21
 * according to whether a package is installed, and in mode 1 lists type 2 only when its top amount
 * covers what the balance lacks. On failure the callback still runs, a toast appears and the
 * owner's page is reset.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.PackageChecker;
import com.fentenix.pay.mobile.protocol.bean.ChargeItemInfo;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeListResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.listener.ChargeListListener;

import java.util.ArrayList;
import java.util.List;

final class ChargeListFetchHandler extends LoadingCallback {
	final AccountView owner;
	final ChargeListListener callback;

	ChargeListFetchHandler(final AccountView owner, Activity activity,
			String message, ChargeListListener callback) {
		super(activity, message);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResponse(BaseResponse baseResponse) {
		// The base LoadingCallback handling runs before this class reads the reply.
		super.onResponse(baseResponse);
		if (baseResponse.getRetCode() == 0) {
			MyApplication application = MyApplication.getInstance();
			ChargeListResponse chargeListResponse = (ChargeListResponse) baseResponse;

			ArrayList<ChargeItemInfo> items = chargeListResponse
					.getChargeItems();
			// Stays null when the reply has no items, so the stored response then has a null list.
			ArrayList<ChargeItemInfo> filteredItems = null;
			if ((items != null) && (!items.isEmpty())) {
				filteredItems = new ArrayList<>(items.size());
				// set once type 1 / type 9 has been listed, so that the
				// alternative entries (types 20 / 21) are skipped
				boolean alipayListed = false;
				boolean tenpayListed = false;
				for (ChargeItemInfo item : items) {
					if (item == null)
						continue;
					// Type 15 is listed with its config string parsed into configValues.
					if (item.payType == 15) {
						item.configValues = PayChannel
								.parseConfig(item.config);
						filteredItems.add(item);
					} else if (item.payType == 1) {
						ChargeItemInfo alternative = ChargeItemInfo
								.findByType(items, 20);
						if (alternative != null) {
							boolean installed = PackageChecker
									.isPackageInstalled(owner.context, "com.alipay.android.app");
							if (!installed) {
								alternative.name = item.name;
								filteredItems.add(alternative);
								alipayListed = true;
							} else {
								filteredItems.add(item);
								alipayListed = true;
							}
						} else {
							filteredItems.add(item);
						}
					} else if (item.payType == 20) {
						if (alipayListed)
							continue;
						filteredItems.add(item);
					} else if (item.payType == 9) {
						ChargeItemInfo alternative = ChargeItemInfo
								.findByType(items, 21);
						if (alternative != null) {
							boolean installed = PackageChecker
									.isPackageInstalled(owner.context,
											"com.tenpay.android.service");
							if (!installed) {
								alternative.name = item.name;
								filteredItems.add(alternative);
								tenpayListed = true;
							} else {
								filteredItems.add(item);
								tenpayListed = true;
							}
						} else {
							filteredItems.add(item);
						}
					} else if (item.payType == 21) {
						if (tenpayListed)
							continue;
						filteredItems.add(item);
					} else if (item.payType == 2) {
						// In mode 1, type 2 is listed only if the caller's channel is payType 7
						// and the largest of the last values of three config lists covers the
						// charge minus the balance; for example maxima 100, 300 and 500 give 500,
						// and a charge of 600 with a balance of 200 needs 400, so it is listed.
						if (owner.mode == 1) {
							PayConfig payConfig = PayConfig
									.getInstance(owner.context);
							List<?> szxValues = payConfig
									.getShenZhouFuPayList("shenzhoufu_pay_szx");
							// Each list must be non-empty and its last value must be a numeric
							// string, or parsing throws.
							int szxMax = Integer.parseInt((String) szxValues
									.get(szxValues.size() - 1));
							List<?> telecomValues = payConfig
									.getShenZhouFuPayList("shenzhoufu_pay_telecom");
							int telecomMax = Integer.parseInt((String) telecomValues
									.get(telecomValues.size() - 1));
							List<?> unicomValues = payConfig
									.getShenZhouFuPayList("shenzhoufu_pay_unicom");
							int unicomMax = Integer.parseInt((String) unicomValues
									.get(unicomValues.size() - 1));
							int maxAmount = Math.max(Math.max(szxMax, telecomMax), unicomMax);
							if (owner.selectedItem != null)
								if ((owner.selectedItem.payType == 7)
										&& (maxAmount >= PayDispatcher
												.computeChargeWithQuantity(
														owner.selectedItem,
														MyApplication
																.getInstance().mPricingMessageResponse
																.getCurrentPricing())
												- IpayAccountApi.getInstance().mBalance))
									filteredItems.add(item);
						} else {
							filteredItems.add(item);
						}
					} else {
						filteredItems.add(item);
					}
				}
			}
			chargeListResponse.setChargeItems(filteredItems);
			// The cache set here is what AccountView.loadChargeList reuses on later calls.
			application.mGetChargeListMsgResponse = chargeListResponse;
			if (callback != null)
				callback.onChargeListReady();
		} else {
			// The callback runs even on failure, then the owner returns to the page matching its
			// mode.
			callback.onChargeListReady();
			Toast.makeText(owner.context, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
			owner.switchPage(owner.mode);
		}
	}
}
