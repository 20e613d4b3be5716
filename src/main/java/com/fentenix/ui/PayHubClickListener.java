/*
 * Dispatches clicks from the hub's account, notice, customer-service and fee-info views by
 * comparing the view id with ids resolved by name. The account button either posts message what=7
 * to the current panel or opens registration or login with a callback that updates the icon. The
 * fee row opens a fee picker only when more than one pricing exists. That picker is an inline list
 * for screen type 0 and an anchored popup dialog otherwise.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.PayTypeListDialog;
import com.fentenix.ui.util.ViewUtil;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.paytype.PopupTextAdapter;

import java.util.ArrayList;
import java.util.List;

final class PayHubClickListener implements View.OnClickListener {
	
	final PayHubView hub;
	PayHubClickListener(PayHubView view) {
		hub = view;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(hub.getContext(), "iv_rightbutton_aipay")) { // 账户
			// An active account goes straight to the panel message. Otherwise a positive balance
			// opens registration, and a zero or negative balance opens login; both cast the hub's
			// context to Activity.
			if (IpayAccountApi.getInstance().mIsActive) {
				Message msg = new Message();
				msg.what = 7;
				msg.arg1 = 0;
				msg.obj = null;
				PayPanelManager.showCurrent().sendMessage(msg);
			} else {
				// 未登录
				if (IpayAccountApi.getInstance().mBalance > 0) { // 去注册页面注册
					// register
					IpayAccountApi.getInstance().RegisterUI4PayHub(
							(Activity) hub.context, true,
							new RegisterCallback(this));
				} else { // 去登录页面登录
					IpayAccountApi.getInstance().loginUIInPayHub(
							(Activity) hub.context,
							new HubLoginCallback(this));
				}
			}
		} else if (id == ResourceUtil.getId(hub.getContext(),
				"tv_notice_aipay")) { // 公告
			// The tip icon is visible only when the pricing response reports at least one notice,
			// so in other cases the click does nothing.
			if (hub.noticeTipIcon.getVisibility() == View.VISIBLE) {
				new NoticeDialog(hub.context);
			}
		} else if (id == ResourceUtil.getId(hub.getContext(),
				"iv_kefu_aipay")) { // kefu
			new KefuDialog(hub.context);
		} else if (id == ResourceUtil.getId(hub.getContext(),
				"ll_feeinfo_aipay")) {
			List<PricingInfo> priceInfoList = MyApplication.getInstance().mPricingMessageResponse
					.getPricingList();
			// With zero or one pricing there is nothing to choose, so the click is ignored, which
			// matches the hidden arrow icon.
			if (priceInfoList != null && priceInfoList.size() > 1) {
				List<String> items = new ArrayList<String>();
				for (PricingInfo item : priceInfoList) {
					items.add(item.getName());
				}

				if (SDKApi.mScreenType == 0) {
					hub.feeInfoContainer.setVisibility(View.VISIBLE);
					hub.feeInfoList.setOnItemClickListener(new FeeTypeItemClickListener(this, priceInfoList));

					float density = hub.context.getResources().getDisplayMetrics().density;
					int height = -1;
					// The row height comes from one of two dimensions: a density above 2 (for
					// example 3.0) uses the 3.0 dimension, while 2.0 or lower uses the 1.5
					// dimension.
					if (density > 2) {
						height = ViewUtil.dpToPx(hub.context.getResources().getDimension(ResourceUtil.getDimenId(hub.context, "aipay_landscape_feeinfolist_item_height_scale_3.0")), hub.context);
					} else {
						height = ViewUtil.dpToPx(hub.context.getResources().getDimension(ResourceUtil.getDimenId(hub.context, "aipay_landscape_feeinfolist_item_height_scale_1.5")), hub.context);
					}
					PopupTextAdapter adapter = new PopupTextAdapter(hub.context, height, items);
					hub.feeInfoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// For other screen types a popup list anchored at feeInfoRoot replaces the
					// inline container.
					PayTypeListDialog dialog = new PayTypeListDialog(hub.context);
					dialog.setItems(items, new FeeTypeDialogItemClickListener(this, priceInfoList, dialog));
					dialog.showAtAnchor(hub.feeInfoRoot, 0);
				}
			}
		}
	}

}
