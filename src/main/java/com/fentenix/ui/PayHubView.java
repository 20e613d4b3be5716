/*
 * Builds the payment hub panel. The constructor inflates one of two layouts according to
 * SDKApi.mScreenType and fills the ware name, price, fee type and notice state from the app-wide
 * pricing response. updatePayTypes splits the payment channels into a shown list and a hidden
 * list, and PayTypeAdapter displays the shown one. The adapter reports picks through onSelect,
 * which stores the final price in MyApplication and then expands the list, checks the balance,
 * messages PayPanelManager or hands off to the payment plugin. The package's listener classes read
 * and rewrite the package-private fields, and each refresh needs updatePayTypes before setData.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.PayRecordStore;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.account.TitleBar;
import com.fentenix.ui.listener.AccountPanel;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.paytype.PayTypeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayHubView extends RelativeLayout implements 
		PayTypeAdapter.OnPayTypeSelectedListener, AccountPanel {

	private static final String TAG = PayHubView.class.getSimpleName();
	
	/**
	 * This context is cast to Activity in startPay, onSelect and PayHubClickListener, so the view
	 * must be built with an Activity context.
	 */
	Context context;

	/**
	 * Set only when the screen type is 0; it is null otherwise.
	 */
	ListView feeInfoList;

	private ListView payTypeList;

	private TextView waresNameText;

	TextView priceText;

	private ImageView noticeButton;

	/**
	 * Its visibility decides whether a notice click opens NoticeDialog.
	 */
	ImageView noticeTipIcon;

	private ImageView kefuButton;

	TextView feeTypeText;

	private ImageView moreFeeInfoIcon;

	private LinearLayout feeInfoLayout;

	PayTypeAdapter payTypeAdapter;

	/**
	 * The same list object is handed to the adapter on every setData. When any channel is
	 * preferred, its last element is the "more" entry.
	 */
	List<PayChannel> shownPayTypes = new ArrayList<PayChannel>();

	private List<PayChannel> hiddenPayTypes = new ArrayList<PayChannel>();

	/**
	 * 0 means no channel is preferred, 1 means channel 7 covers the charge alone, and 2 means the
	 * last-used channel is first. onSelect raises 1 to 3 and 2 to 4 after the list is expanded.
	 */
	int showType = 0;
	
	/**
	 * Created only when the screen type is not 0; the login and register callbacks check it for
	 * null to choose the icon view.
	 */
	TitleBar titleBar;
	/**
	 * Set only when the screen type is not 0; it anchors the popup fee list.
	 */
	RelativeLayout feeInfoRoot;
	/**
	 * Set only when the screen type is 0; it holds the inline fee list.
	 */
	FrameLayout feeInfoContainer;
	
	/**
	 * Holds the last successful channel type and the flag that enables the balance confirmation
	 * dialog.
	 */
	PreferenceStore preferences;
	
	/**
	 * One listener serves the account, notice, customer-service and fee-info views and tells them
	 * apart by view id.
	 */
	View.OnClickListener clickListener = new PayHubClickListener(this);

	public PayHubView(Context context) {
		super(context);

		this.context = context;
		preferences = new PreferenceStore(context);
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Screen type 0 inflates the _h layout with an inline fee list. Any other value inflates
		// the _v layout with a title bar.
		if (SDKApi.mScreenType == 0) {
			LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_pay_hub_h"), this);

			ImageView rightIcon = (ImageView) findViewById(ResourceUtil.getId(this.context, "iv_rightbutton_aipay"));
			if (IpayAccountApi.getInstance().mIsActive) {
				rightIcon.setImageResource(ResourceUtil.getDrawableId(this.context, "aipay_account_register_selector"));
			} else {
				rightIcon.setImageResource(ResourceUtil.getDrawableId(this.context, "aipay_account_unregister_selector"));
			}
			rightIcon.setOnClickListener(clickListener);
			
			feeInfoList = (ListView) findViewById(ResourceUtil.getId(this.context, "lv_feeinfo_aipay"));
			
			feeInfoContainer = (FrameLayout) findViewById(ResourceUtil.getId(this.context, "fl_feeinfo_aipay"));
			
			// Stays hidden until the fee row is clicked with more than one pricing.
			feeInfoContainer.setVisibility(View.GONE);
		} else {
			LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_pay_hub_v"), this);
			
			titleBar = new TitleBar(this.context, findViewById(ResourceUtil.getId(this.context, "v_title_bar_aipay")));
			titleBar.showTitleImage();
			if (IpayAccountApi.getInstance().mIsActive) {
				titleBar.setRightButton(ResourceUtil.getDrawableId(this.context, "aipay_account_register_selector"), clickListener);
			} else {
				titleBar.setRightButton(ResourceUtil.getDrawableId(this.context, "aipay_account_unregister_selector"), clickListener);
			}
			
			feeInfoRoot = (RelativeLayout) findViewById(ResourceUtil.getId(context, "rl_feeinfo_aipay"));
		}

		// Both layouts must contain these ids, because the setOnClickListener calls below would
		// throw on a null lookup.
		payTypeList = (ListView) findViewById(ResourceUtil.getId(context, "ll_paytype_aipay"));
		waresNameText = (TextView) findViewById(ResourceUtil.getId(context, "tv_wares_name_aipay"));
		priceText = (TextView) findViewById(ResourceUtil.getId(context, "tv_price_aipay"));

		noticeButton = (ImageView) findViewById(ResourceUtil.getId(context, "tv_notice_aipay"));
		noticeButton.setOnClickListener(clickListener);

		noticeTipIcon = (ImageView) findViewById(ResourceUtil.getId(context, "tv_notice_tip_aipay"));

		kefuButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_kefu_aipay"));
		kefuButton.setOnClickListener(clickListener);
		
		feeTypeText = (TextView) findViewById(ResourceUtil.getId(context, "tv_feetype_aipay"));
		moreFeeInfoIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_more_feeinfo_aipay"));
		feeInfoLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_feeinfo_aipay"));
		
		feeInfoLayout.setOnClickListener(clickListener);
		
		payTypeAdapter = new PayTypeAdapter(this.context, false);
		// The pricing response must already be loaded; the constructor dereferences it without a
		// null check.
		PricingResponse response = MyApplication.getInstance().mPricingMessageResponse;
		
		waresNameText.setText(response.getWaresName());
		// The charge for the current pricing is divided by 100 for display; for example, 990 shows
		// as 9.90.
		priceText.setText(new BigDecimal("" + PayDispatcher.computeCharge(
				response.getCurrentPricing())).divide(new BigDecimal(100)).setScale(2)
				.toString());

		// The arrow appears under the same condition (more than one pricing) that
		// PayHubClickListener requires to open the fee picker.
		if (response.getPricingList().size() > 1) {
			moreFeeInfoIcon.setVisibility(View.VISIBLE);
		} else { // 只有一种计费方式则不显示箭头
			moreFeeInfoIcon.setVisibility(View.GONE);
		}

		// When there are no notices the button is disabled and the tip hidden, so no notice dialog
		// can open.
		if (response.noticeCount > 0) {
			noticeTipIcon.setVisibility(View.VISIBLE);
			noticeButton.setEnabled(true);
		} else {
			noticeTipIcon.setVisibility(View.GONE);
			noticeButton.setEnabled(false);
		}
		PricingInfo fee = response.getCurrentPricing();
		feeTypeText.setText(fee.getName());
		// The lists must be filled before the adapter is attached and given data below.
		updatePayTypes(fee);

		payTypeList.setAdapter(payTypeAdapter);
		payTypeAdapter.setData(shownPayTypes, showType, this);
	}

	// PriceInfo(为一种计费方式时的具体计费信息)
	void updatePayTypes(PricingInfo fee) {
		// Both lists and showType are rebuilt from scratch, so repeated calls after a fee change
		// do not pile up entries.
		shownPayTypes.clear();
		hiddenPayTypes.clear();
		showType = 0;

		// Channel type saved by HubPayResultCallback after the last successful payment.
		int defaultType = preferences.getInt("last_pety_type_key");
		long price = 0;

		ArrayList<PayChannel> payChannels = MyApplication.getInstance().mPricingMessageResponse
				.getPayChannels();

		if (fee.kind == 0) {
			price = MyApplication.getInstance().price;
		} else {
			price = fee.amount;
		}

		// Only the channels that PayChannel.filter keeps for this context are sorted into the
		// lists.
		ArrayList<PayChannel> payTypes = PayChannel.filter(context,
				payChannels);
		PayChannel type;
		// split the channels into shown and hidden ones
		for (Iterator<PayChannel> iter = payTypes.iterator(); iter.hasNext(); /* nothing */) {
			type = iter.next();
			boolean isShown = false;
			
			// The last-used channel is preferred unless channel 7 has already taken the view, or
			// unless it is channel 7 and its amount exceeds the charge. For example, with stored
			// type 15, channel 7 at amount 50 against a charge of 100, and a 15 channel, the loop
			// ends with shown [15] and hidden [7], and showType is 2.
			if (defaultType == type.getPayType()  
					&& showType != 1
					&& !(defaultType == 7 
							&& type.amount > PayDispatcher.computeChargeWithQuantity(type, MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing()))) {
				// Inserting at index 0 keeps the last-used channel ahead of a bound channel 15
				// added earlier.
				if (shownPayTypes.size() > 0) {
					shownPayTypes.add(0, type);
				} else {
					shownPayTypes.add(type);
				}
				showType = 2;
				// The continue skips the switch, so a preferred channel is never also added to the
				// hidden list.
				continue;
			}
			
			switch (type.getPayType()) {
			case 7:
				// Channel 7 wins when its amount covers the charge. Everything shown so far moves
				// to hidden, and channel 7 becomes the only shown entry; for example, amount 200
				// against a charge of 150 gives shown [7] and showType 1.
				int charge = PayDispatcher.computeChargeWithQuantity(type, MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing());
				Logger.log(type.amount + " " + charge);
				if (type.amount >= charge) {
					hiddenPayTypes.addAll(shownPayTypes);
					shownPayTypes.clear();

					showType = 1;
					Logger.log("mShowType == PaytypeAdapter.TYPE_AIBEI");
					shownPayTypes.add(type);
					isShown = true;
				}
				break;
			case 15:
				// A bound channel 15 is shown only while channel 7 has not taken the view.
				if (showType != 1 && type.isBound()) {
					shownPayTypes.add(type);
					isShown = true;
				}
				break;
			}
			if (!isShown) {
				hiddenPayTypes.add(type);
			}
		}

		// When any channel is shown, the "more" entry is appended last. onSelect case 0 removes
		// the last element, so that entry must stay at the end.
		if (shownPayTypes.size() > 0) {
			PayChannel moreType = PayChannel.createMore();
			moreType.label = ResourceUtil.getString(context, "aipay_more_pay_type");
			shownPayTypes.add(moreType);
		} else {
			// With nothing preferred, every filtered channel is shown directly and no "more" entry
			// is added, leaving showType at 0.
			shownPayTypes.addAll(hiddenPayTypes);
		}
	}

	final void checkBalance(final PayChannel payType) {
		// The balance path needs a positive balance at least as large as the final price set by
		// onSelect.
		if (IpayAccountApi.getInstance().mBalance > 0
				&& MyApplication.getInstance().mFinalPrice <= IpayAccountApi
						.getInstance().mBalance) {

			// Both amounts are divided by 10 for the message text; for example, a price of 150
			// shows as 15 and a balance of 325 as 32.5.
			final BigDecimal final_price = new BigDecimal(MyApplication
					.getInstance().mFinalPrice)
					.divide(new BigDecimal(10));
			BigDecimal balance = new BigDecimal(IpayAccountApi.getInstance().mBalance)
					.divide(new BigDecimal(10));
			
			// The confirmation dialog appears only when the stored flag equals "true" ignoring
			// case. The default "false" starts payment at once.
			String isShow = preferences.getString("is_aipay_show_confirm_dlg", "false");
			
			if ("true".equalsIgnoreCase(isShow)) {
				ConfirmDialog dialog = new ConfirmDialog(context);
				dialog.setMessage(String.format(ResourceUtil.getString(context, "aipay_v_balance_tips"), balance.toString(), final_price.toString()));
				
				// The positive button only closes the dialog. The negative button, set below,
				// starts the payment.
				dialog.setPositiveListener(new BalanceDialogDismissListener(this, dialog));
				dialog.show();
				
				dialog.setNegativeListener(new PayConfirmClickListener(this, payType, dialog));
			} else {
				startPay(payType);
			}
		} else {
			// When the balance is short, the dialog's negative button leads to recharge through
			// RechargeClickListener.
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setMessage(ResourceUtil.getString(context, "aipay_v_balance_laking"));
			
			dialog.show();
			dialog.setNegativeListener(new RechargeClickListener(this, payType, dialog));
		}
	}
	
	final void startPay(final PayChannel payType) {
		PayRequest request = new PayRequest();
		request.setTransId(MyApplication.getInstance().mPricingMessageResponse.getTransId());
		request.setFeeId(MyApplication.getInstance().mPricingMessageResponse
				.getCurrentPricing().getFeeId());
		// mFinalPrice is set by onSelect for the picked channel, so startPay relies on onSelect
		// having run first.
		request.setPrice(MyApplication.getInstance().mFinalPrice);

		request.build();

		String userName = IpayAccountApi.getInstance().mUserName;
		long time = System.currentTimeMillis();
		String Appid = MyApplication.getInstance().AppId;
		int waresid = MyApplication.getInstance().WaresId;
		int quantity = MyApplication.getInstance().Quantity;
		int price = MyApplication.getInstance().mFinalPrice;
		String cpprivate = "";
		int feetipe = MyApplication.getInstance().mFeeType;
		String paytype = MyApplication.getInstance().mPayType + "";
		String orderid = MyApplication.getInstance().exOrderNo;
		Logger.log("payrequest price:" + price + " orderID:" + orderid + " payType:" + paytype + " feeType" + feetipe);
		// A local record of the attempt is saved before dispatch, with an empty cpprivate value.
		PayRecordStore.saveRecord(userName, time, Appid, waresid, quantity,
				price, cpprivate, feetipe, paytype, orderid);

		// Results come back through PayResponseHandler with the chosen channel.
		new PayDispatcher().startPay((Activity) context,
				request, new PayResponseHandler(this, payType));
	}
	
	@Override
	public final void onSelect(PayChannel payType) {
		// Picks are ignored until a channel and a pricing response both exist.
		if (payType == null || MyApplication.getInstance().mPricingMessageResponse == null)	return;
		Logger.log("" + payType.payType);
		// The final price is stored before branching because checkBalance, startPay and the panel
		// handlers read it.
		MyApplication.getInstance().mFinalPrice = PayDispatcher.computeChargeWithQuantity(payType, MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing());
		switch(payType.payType) {
		// Case 0 is the "more" entry. It removes that entry and appends the hidden channels; for
		// example, shown [15, more] with hidden [7, 2] becomes [15, 7, 2], and showType changes
		// from 2 to 4.
		case 0:
			// 点击了更多按钮的处理
			if (showType == 1)
				showType = 3;
			if (showType == 2)
				showType = 4;

			shownPayTypes.remove(shownPayTypes.size() - 1);
			shownPayTypes.addAll(hiddenPayTypes);
			payTypeAdapter.setData(shownPayTypes, showType, this);
			break;
		// Channel 7 pays from the account balance and first goes through the balance check.
		case 7:
			checkBalance(payType);
			break;
		// Channels 2 and 8 post the same what=5 message with the channel, successCode and a
		// two-flag bundle to the current panel.
		case 2:
			Message msg = PayPanelManager.showCurrent().getHandler().obtainMessage();
			msg.what = 5;
			msg.obj = payType;
			msg.arg1 = PayDispatcher.successCode;
			Bundle b = new Bundle();
			b.putBooleanArray("account_view_param", new boolean[] { true, false });
			msg.setData(b);
			PayPanelManager.showCurrent().sendMessage(msg);
			break;
		case 8:
			Message _msg = PayPanelManager.showCurrent().getHandler().obtainMessage();
			_msg.what = 5;
			_msg.obj = payType;
			_msg.arg1 = PayDispatcher.successCode;
			Bundle bundle = new Bundle();
			bundle.putBooleanArray("account_view_param", new boolean[] { true, false });
			_msg.setData(bundle);
			PayPanelManager.showCurrent().sendMessage(_msg);
			break;
		// Every other channel goes to the plugin dispatcher, which reports back through
		// HubPayResultCallback.
		default:
			com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher.pluginHandler((Activity) context, false,
					payType.payType,
					MyApplication.getInstance().mPricingMessageResponse
							.getCurrentPricing(), payType, 0, new HubPayResultCallback(this, payType));
			break;
		}
	}

	@Override
	public final void refresh() {
		Logger.log("refresh");
		payTypeAdapter.setData(this.shownPayTypes,
				this.showType, this);
	}

}
