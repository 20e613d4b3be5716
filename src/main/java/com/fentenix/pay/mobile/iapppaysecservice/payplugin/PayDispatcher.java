/*
 * Takes a payment from the plugin UI to a concrete channel. pluginHandler validates arguments and,
 * for product purchases, replaces the price with the channel charge. It may ask the user to
 * confirm a channel fee, then calls dispatchPayType to start Alipay, Tenpay, FastPay or a card
 * charge. Each channel is given a DispatchHandler, whose message 9999 leads to handleResult.
 * handleResult wraps the listener and turns the result code into a direct result, a server
 * re-query or a cancel-confirmation dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PayChannelOption;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.pay.mobile.protocol.request.PayParams;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPay;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPay;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.ProductInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayPayer;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.account.LabeledConfirmDialog;
import com.fentenix.ui.listener.ChargeListListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <br>类描述:支付分发
 * <br>功能详细描述:
 */
public class PayDispatcher {
	
	
	/**
	 * 支付入口，校验参数后分发支付
	 * @param activity 上下文
	 * @param isVirCharge 是否是充值虚宝流程
	 * @param payType 支付类型
	 * @param payInfo 支付商品信息
	 * @param payTypeSchema 支付渠道信息
	 * @param price 充值金额
	 * @param listener 回调
	 * @param other 卡支付参数
	 */
	public static void pluginHandler(Activity activity, boolean isVirCharge, int payType, PricingInfo payInfo,
			PayChannel payTypeSchema, int price, PayListener listener, String... other) {
		// Invalid arguments are only logged; the listener is never called, so the caller gets no
		// result for a rejected request.
		if (payTypeSchema == null) {
			Logger.log("pluginHandler's param paytypeSchema is null, pls check it");
		} else if (payType == 8 && (other == null || other.length != 4)) {
			Logger.log("pluginHandler's param other is null," + payType
					+ " it must four params(String cardID, String cardPwd, String cardType, String cardDeno)");
		} else if (payType == 2 && (other == null || other.length != 4)) {
			Logger.log("pluginHandler's param other is null," + payType
					+ " it must four params(String cardID, String cardPwd, String cardType, String cardDeno)");
		} else {
			// Records the chosen pay type on the application object before any channel starts.
			MyApplication.getInstance().mPayType = payType;
			if (!isVirCharge) {
				// For product purchases the passed price is ignored and recomputed from the
				// channel and quantity; for virtual-currency recharge the caller's price stands.
				price = com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.computeChargeWithQuantity(payTypeSchema, payInfo);
			}
			DispatchHandler handler = new DispatchHandler(activity, price, listener);
			// This test uses the channel's own payType rather than the payType argument; card
			// channels (2 and 8) skip fee confirmation and dispatch directly.
			if (payTypeSchema.payType != 2 && payTypeSchema.payType != 8) {
				ChargeListListener action = new PayCallback(activity, isVirCharge, payType, payTypeSchema, payInfo, price, handler, other);
				int channelPrice = com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.computeChargeWithQuantity(payTypeSchema, payInfo);
				int basePrice = com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.computeCharge(payInfo);
				// The fee is the channel charge minus the base charge, e.g. 1050 - 1000 = 50; the
				// dialog appears only when the channel's priceRate exceeds 100 and the fee is
				// non-zero.
				int fee = channelPrice - basePrice;
				// 有渠道手续费时先弹框确认
				if (payTypeSchema.priceRate > 100 && fee != 0) {
					String channelPriceText = StringUtil.formatPrice(channelPrice, "元");
					String basePriceText = StringUtil.formatPrice(basePrice, "元");
					String feeText = StringUtil.formatPrice(fee, "元");
					StringResources.init(activity);
					String msg = StringResources.getString("pay_charge_rate_msg", channelPriceText, basePriceText,
							"", feeText);
					ConfirmDialog dialog = new ConfirmDialog(activity);
					dialog.show();
					dialog.setMessage(msg);
					// The payment is not started here; the action and dialog go to
					// FeeConfirmListener, so dispatch waits on the user's choice in the dialog.
					dialog.setNegativeListener(new FeeConfirmListener(action, dialog));
				} else {
					action.onChargeListReady();
				}
			} else {
				dispatchPayType(activity, isVirCharge, payType, payTypeSchema, payInfo, price, handler, other);
			}
		}
	}
	
	/**
	 * 处理支付结果
	 * @param activity 上下文
	 * @param isVirCharge 是否是充值虚宝流程
	 * @param paytype 支付类型
	 * @param transid 流水号
	 * @param price 充值金额
	 * @param needReQuery 是否需要部分轮询
	 * @param listener 回调
	 */
	public static void handleResult(Activity activity, boolean isVirCharge, int paytype, String transid, int price, boolean needReQuery, final PayListener listener) {
		// Every outcome is reported through a PayResultWrapper that also knows whether this was a
		// recharge.
		PayListener tmpListener = new PayResultWrapper(isVirCharge, listener);
		
		// Code 1001 is success: with needReQuery the server is queried for the final result,
		// otherwise the listener gets the known balance plus the price (balance 500, price 100
		// reports 600).
		if (1001 == paytype) {
			if (needReQuery) {
				PayResultQuery query = new PayResultQuery(activity);
				query.queryPayResult2(isVirCharge, transid, tmpListener);
			} else {
				tmpListener.onPayResult(1001, transid, IpayAccountApi.getInstance().mBalance + price);
			}
		} else if(10031 == paytype) {
			//支付失败，通过弹框来进行确认
			LabeledConfirmDialog dialog = new LabeledConfirmDialog(activity);
			// Code 10031 is a cancel; the dialog lets the user either confirm the cancel or claim
			// the payment was actually completed, with wording chosen by isVirCharge.
			String msg = "";
			String ok = "";
			String cal = "";
			if (isVirCharge) {
				msg = "亲，您已取消充值！";
				ok = "已完成充值";
				cal = "取消充值";
			} else {
				msg = "亲，您已取消支付！";
				ok = "已完成支付";
				cal = "取消支付";
			}
			
			dialog.setMessage(msg);
			// Not cancelable, so the user must press one of the two buttons and a result is always
			// delivered.
			dialog.setCancelable(false);
			// An empty transaction ID is replaced by the shared default, so listeners never
			// receive an empty one.
			if (StringUtil.isEmpty(transid)) {
				transid = com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.defaultTransId;
			}
			// The positive button carries the cancel label and the negative button the completed
			// label; the listeners follow the labels, not the button positions.
			dialog.setPositiveButton(cal, new CancelPayListener(dialog, tmpListener, transid));
			dialog.setNegativeButton(ok, new PayCompletedListener(dialog, activity, isVirCharge, transid, tmpListener));
			dialog.show();
		} else {
			// Every other code is passed through with a balance of 0.
			tmpListener.onPayResult(paytype, StringUtil.isEmpty(transid) ? com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.defaultTransId : transid, 0);
		}
	}
	
	/**
	 * 分发交易类型
	 * @param activity 上下文
	 * @param isVirCharge 是否是充值虚宝流程
	 * @param payType 支付类型
	 * @param payTypeSchema 支付渠道信息
	 * @param payInfo 支付商品信息
	 * @param price 充值金额
	 * @param handler handler
	 * @param other other
	 */
	static void dispatchPayType(
			Activity activity,
			boolean isVirCharge,
			int payType,
			PayChannel payTypeSchema,
			PricingInfo payInfo,
			int price,
			Handler handler,
			String... other) {
		// Recharges use a fixed description and an empty order ID; product purchases use
		// "appName-waresName" and the pricing transId.
		String comsumptionUnit = "虚拟币充值";
		String transid = "";
		if (!isVirCharge) {
			comsumptionUnit = MyApplication.getInstance().mPricingMessageResponse.appName
					+ "-" 
					+ MyApplication.getInstance().mPricingMessageResponse.getWaresName();
			transid = payInfo.transId;
		}
		
		
		// 1/20 go to Alipay, 2/8 to card charge, 9/21 to Tenpay and 15/22 to FastPay; any other
		// code starts nothing and never posts a result.
		switch (payType) {
		case 1://支付宝
		case 20:
			final ProductInfo order = new ProductInfo();
			order.title = comsumptionUnit;
			order.body = MyApplication.getInstance().mPricingMessageResponse.getWaresName();
			// Price is in hundredths, so 1999 becomes "19.99"; Locale.US keeps the decimal point a
			// dot.
			order.totalFee = String.format(Locale.US, "%2.2f",price/100.0);
			AliPay aliPay = new AliPay(activity, order, isVirCharge, price, MyApplication.getInstance().mTransID, transid, payType, handler);
			aliPay.pay();
			break;
		case 2:
			// other[3] is the card denomination and must parse as an integer; pluginHandler
			// checked for four extras only when payType is 2 or 8.
			sendChargeRequest(isVirCharge, activity, payType, transid, price, other[0], other[1], other[2], Integer.parseInt(other[3]), handler);
			break;
		case 8:
			sendChargeRequest(isVirCharge, activity, payType, transid, price, other[0], other[1], other[2], Integer.parseInt(other[3]), handler);
			break;
		case 9://财付通
		case 21:
			TenPayPayer tenpay = new TenPayPayer(activity, comsumptionUnit, isVirCharge, price, MyApplication.getInstance().mTransID, transid, payType, handler);
			tenpay.pay();
			break;
		case 15:
			ArrayList<PayChannelOption> typeList = payTypeSchema.options;
			String bankid = "";
			if (typeList != null && !typeList.isEmpty()) {
				// The first configured option's id is used as the bank id; with no options an
				// empty string is passed.
				bankid = typeList.get(0).id;
			}
			FastPay fastPay = new FastPay(activity, isVirCharge, comsumptionUnit, price, MyApplication.getInstance().mTransID, transid, payType, bankid, handler);
			fastPay.startPay();
			break;
		case 22:
			// Code 22 starts FastPay with no bank id at all, unlike code 15.
			FastPay quickPay = new FastPay(activity, isVirCharge, comsumptionUnit, price, MyApplication.getInstance().mTransID, transid, payType, null, handler);
			quickPay.startPay();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送充值请求
	 * @param activity 上下文
	 * @param payType 充值类型
	 * @param transid 交易流水号
	 * @param price 充值金额
	 * @param cardNumber 充值号码
	 * @param cardPwd 充值密码
	 * @param cardType 卡类型
	 * @param cardDeno 卡面额
	 * @param handler
	 */
	private static void sendChargeRequest(
			boolean isVirCharge,
			final Activity activity, final int payType, 
			String transid, final int price, final String cardNumber,
			final String cardPwd,final String cardType,
			int cardDeno,
			final Handler handler) {
		/**发送充值请求*/
		PayParams payParams = new PayParams();
		// transId is the application-wide transaction ID, while orderId holds the purchase's
		// transId, which is empty for recharges.
		payParams.transId = MyApplication.getInstance().mTransID;
		payParams.payType = payType;
		payParams.cardNo = cardNumber;
		// The card password is encrypted with the session's random key before it goes into the
		// request; the card number is sent as entered.
		payParams.cardPwd = DesProxy.encrypt(cardPwd, OpenIdManager.getInstance().getRANDOM_KEY());
		payParams.cardType = cardType;
		payParams.cardDeno = cardDeno;	
		payParams.price = price;
		payParams.orderId = transid;
			
		// The PayResultHandler is given the DispatchHandler, so card results flow back to
		// handleResult like those of the other channels.
		com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.startCardPay(activity, isVirCharge, payParams, new PayResultHandler(isVirCharge, payType, payParams, handler, activity));
	}
}
