/*
 * Shows a payment account panel with two pages, account details and a list of charge channels, and
 * keeps them in step with shared application data. The constructor inflates the layout, fills the
 * name, balance and bound-card views, and opens the page given by mode. The charge list comes
 * either from the cached response on MyApplication or from a network request whose
 * ChargeListFetchHandler stores the response and calls back here. Picking a channel, tapping back
 * or tapping the about row each send a message to, or pop, the current PayPanelManager panel.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.network.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.protocol.bean.ChargeItemInfo;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.request.ChargeListRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.TitleBar;
import com.fentenix.ui.listener.AccountPanel;
import com.fentenix.ui.listener.ChargeListListener;
import com.fentenix.ui.paytype.PayTypeAdapter;
import com.fentenix.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountView extends RelativeLayout implements PayTypeAdapter.OnPayTypeSelectedListener, AccountPanel {
	private static final String TAG = AccountView.class.getSimpleName();
	private TitleBar titleBar;
	private TextView nameView, balanceView, unitView;
	private RelativeLayout balanceLayout;
	private ScrollView accountScroll;
	private RelativeLayout chargeLayout, bindBankLayout, aboutLayout;
	private TextView cardNumView;

	private ListView payTypeList;
	Context context;

	/**
	 * Page on screen: 0 is the account page and 1 is the charge list; switchPage ignores any other
	 * value.
	 */
	int currentPage;
	PayTypeAdapter payTypeAdapter;
	/**
	 * One list instance is kept and handed to the adapter; each load clears and refills it in
	 * place.
	 */
	List<PayChannel> chargeItems = new ArrayList<PayChannel>();
	/**
	 * Fixed at construction; 1 means the panel was opened straight onto the charge list, so goBack
	 * and refresh leave the panel instead of returning to the account page.
	 */
	int mode;

	/**
	 * Channel given by the caller; onSelect and ChargeListFetchHandler only check whether its
	 * payType is 7.
	 */
	PayChannel selectedItem;

	public AccountView(Context context, int mode, PayChannel item) {
		super(context, null);
		this.context = context;
		this.mode = mode;
		this.currentPage = mode;
		this.selectedItem = item;

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "aipay_account_layout"), this);
		titleBar = new TitleBar(this.context, findViewById(ResourceUtil.getId(
				this.context, "v_titlebar_aipay")));
		titleBar.setLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		nameView = (TextView) findViewById(ResourceUtil.getId(this.context,
				"tv_name_aipay"));
		balanceView = (TextView) findViewById(ResourceUtil.getId(this.context,
				"tv_balance_aipay"));
		unitView = (TextView) findViewById(ResourceUtil.getId(this.context,
				"tv_unit_aipay"));
		balanceLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
				this.context, "rl_balance_aipay"));

		accountScroll = (ScrollView) findViewById(ResourceUtil.getId(
				this.context, "sv_aipay"));

		bindBankLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
				this.context, "rl_bind_bank_aipay"));
		cardNumView = (TextView) findViewById(ResourceUtil.getId(this.context,
				"tv_card_num_aipay"));

		// The unit label comes from stored preferences, with the literal as the fallback when no
		// value is saved.
		PreferenceStore store = new PreferenceStore(context);
		unitView.setText(store.getString("yingyongdou_unit", "币"));

		chargeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
				this.context, "rl_charge_aipay"));
		chargeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// switch to the charge (pay type) page
				currentPage = 1;
				switchPage(currentPage);
				// The page switches first, so the list is visible while a request may still be
				// loading.
				loadChargeList();
			}
		});

		aboutLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
				this.context, "rl_about_aipay"));
		if (aboutLayout != null) {
			aboutLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 6 is handed to the current panel manager; this view does not handle it
					// itself.
					Message message = new Message();
					message.what = 6;
					PayPanelManager.showCurrent().sendMessage(message);
				}
			});
		}
		payTypeList = (ListView) findViewById(ResourceUtil.getId(this.context,
				"ll_paytype_aipay"));
		// The adapter starts empty; loadChargeList's callback supplies its data later.
		payTypeAdapter = new PayTypeAdapter(this.context, true);
		payTypeList.setAdapter(payTypeAdapter);

		// INVISIBLE rather than GONE keeps the hidden wallet views taking up layout space.
		if (!MyApplication.getInstance().isSupportWallet) {
			balanceView.setVisibility(INVISIBLE);
			unitView.setVisibility(INVISIBLE);
			balanceLayout.setVisibility(INVISIBLE);
			bindBankLayout.setVisibility(INVISIBLE);
			cardNumView.setVisibility(INVISIBLE);
			unitView.setVisibility(INVISIBLE);
			chargeLayout.setVisibility(INVISIBLE);
			aboutLayout.setVisibility(INVISIBLE);
		}
		switchPage(currentPage);

		// With no user name the name view is removed and the balance row is centred vertically
		// beside the head image; otherwise the balance row sits below the name.
		if (TextUtils.isEmpty(IpayAccountApi.getInstance().mUserName)) {
			nameView.setVisibility(GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL,
					ResourceUtil.getId(this.context, "rl_account_info_aipay"));
			lp.addRule(RelativeLayout.RIGHT_OF,
					ResourceUtil.getId(this.context, "iv_head_aipay"));
			balanceLayout.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.RIGHT_OF,
					ResourceUtil.getId(this.context, "iv_head_aipay"));
			lp.addRule(RelativeLayout.BELOW,
					ResourceUtil.getId(this.context, "tv_name_aipay"));
			balanceLayout.setLayoutParams(lp);

			nameView.setText(context
					.getString(
							ResourceUtil.getStringId(this.context,
									"aipay_username"),
							IpayAccountApi.getInstance().mUserName));
		}
		// mBalance is divided by 10, so a stored 1234 shows as "123.4"; division by 10 always
		// ends, so BigDecimal.divide cannot fail here.
		balanceView.setText(new BigDecimal(
				IpayAccountApi.getInstance().mBalance).divide(
				new BigDecimal(10)).toString());

		updateBindBankVisibility();

		// mode 1: opened directly for charging
		if (mode == 1) {
			loadChargeList();
		}
	}

	/**
	 * Toggles between the scrolling account page and the channel list and sets the matching title.
	 */
	void switchPage(int page) {
		switch (page) {
		case 0: // account page
			accountScroll.setVisibility(View.VISIBLE);
			payTypeList.setVisibility(View.GONE);
			titleBar.setTitleResource(ResourceUtil.getStringId(context,
					"aipay_account"));
			break;
		case 1: // charge (pay type) page
			accountScroll.setVisibility(View.GONE);
			payTypeList.setVisibility(View.VISIBLE);
			titleBar.setTitleResource(ResourceUtil.getStringId(context,
					"aipay_charge"));
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first channel with payType 7 counts, because of the break; if none exists the bank
	 * row keeps its inflated visibility. A tail of "1234" shows as "**** **** **** 1234".
	 */
	private void updateBindBankVisibility() {

		List<PayChannel> items = MyApplication.getInstance().mPricingMessageResponse
				.getPayChannels();
		for (PayChannel item : items) {
			if (7 == item.getPayType()) {
				if (item.isBound()) {
					cardNumView
							.setText("**** **** **** " + item.getCardTail());
					bindBankLayout.setVisibility(VISIBLE);
				} else {
					bindBankLayout.setVisibility(GONE);
				}

				break;
			}
		}
	}

	/***
	 * 加载充值列表
	 */
	final void loadChargeList() {
		// Turns each supported ChargeItemInfo in the cached response into a PayChannel and gives
		// the list to the adapter, with this view as the selection listener.
		ChargeListListener callback = new ChargeListListener() {

			@Override
			public void onChargeListReady() {
				// With no cached response, or a zero item count, the earlier list stays on screen
				// unchanged.
				if (MyApplication.getInstance().mGetChargeListMsgResponse == null
						|| MyApplication.getInstance().mGetChargeListMsgResponse.itemCount == 0)
					return;

				List<PayChannel> items = new ArrayList<PayChannel>();
				for (ChargeItemInfo itemInfo : MyApplication.getInstance().mGetChargeListMsgResponse.chargeItems) {
					int payment = itemInfo.payType;
					// Types that PayChannel does not support are dropped, not shown.
					if (PayChannel.isSupported(payment)) {
						PayChannel item = new PayChannel();
						item.payType = payment;
						item.name = itemInfo.name;
						item.config = itemInfo.config;
						item.configValues = itemInfo.configValues;
						item.desc = itemInfo.desc;
						item.tip = itemInfo.tip;
						items.add(item);
					}
				}
				chargeItems.clear();
				chargeItems.addAll(items);
				payTypeAdapter.setData(chargeItems, 0,
						AccountView.this);
			}
		};
		// A cached response is reused straight away, so only the first load sends a request;
		// ChargeListFetchHandler fills the cache.
		if (MyApplication.getInstance().mGetChargeListMsgResponse != null)
			callback.onChargeListReady();
		else {
			ChargeListRequest req = new ChargeListRequest();
			// Network details are encrypted with the OpenIdManager random key before sending.
			req.encryptedInfo = DesProxy.encrypt(
					NetworkUtils.getNetworkInfo((Activity) context),
					OpenIdManager.getInstance().getRANDOM_KEY());

			// The casts require the context passed to the constructor to be an Activity.
			RequestManager.getInstance().submitChargeList(
					(Activity) context,
					req,
					new ChargeListFetchHandler(this, (Activity) context,
							"正在获取充值列表, 请稍侯...", callback));
		}
	}

	/**
	 * On the account page, or on the charge page when opened in mode 1, the previous panel is
	 * shown; otherwise the view goes back to the account page and redraws the balance.
	 */
	public final void goBack() {
		switch (currentPage) {
		case 0:
			PayPanelManager.showCurrent().showPrevious();
			break;
		case 1:
			if (mode == 1) {
				PayPanelManager.showCurrent().showPrevious();
			} else {
				currentPage = 0;
				switchPage(currentPage);
				refresh();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Types 2 and 8 send code 5 with a two-flag bundle, while every other type sends code 3
	 * without one; a null item is ignored.
	 */
	@Override
	public final void onSelect(PayChannel item) {
		if (item != null) {
			switch (item.payType) {
			case 2:
				Message msg = new Message();
				msg.what = 5;
				msg.obj = item;
				msg.arg1 = PayDispatcher.defaultCode;
				Bundle data = new Bundle();
				// First flag: opened in mode 1; second flag: the caller's channel has payType 7,
				// which is always false for type 8.
				data.putBooleanArray("account_view_param",
						new boolean[] {
								1 == mode,
								selectedItem != null
										&& selectedItem.payType == 7 });
				msg.setData(data);
				PayPanelManager.showCurrent().sendMessage(msg);
				break;
			case 8:
				msg = new Message();
				msg.what = 5;
				msg.obj = item;
				msg.arg1 = PayDispatcher.defaultCode;
				data = new Bundle();
				data.putBooleanArray("account_view_param",
						new boolean[] { 1 == mode, false });
				msg.setData(data);
				PayPanelManager.showCurrent().sendMessage(msg);
				break;
			default:
				msg = new Message();
				msg.what = 3;
				msg.obj = item;
				msg.arg1 = PayDispatcher.defaultCode;
				PayPanelManager.showCurrent().sendMessage(msg);
				break;
			}
		}
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Redraws only the balance; in mode 1 it also leaves for the previous panel.
	 */
	@Override
	public final void refresh() {
		balanceView
				.setText(new BigDecimal(IpayAccountApi.getInstance().mBalance)
						.divide(new BigDecimal(10)).toString());
		if (mode == 1)
			PayPanelManager.showCurrent().showPrevious();
	}
}
