/*
 * Starts card payments, balance payments and order creation, each through RequestManager with a
 * LoadingCallback subclass. That callback shows a progress message and passes the reply to a
 * ResultListener. Before submitting, each method records a pay type on the MyApplication singleton
 * and may copy the shared static extraInfo into the request. Two static helpers compute the charge
 * from a price and the quantity held on MyApplication; the second one also scales it by a
 * channel's rate.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.network.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.MathUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.pay.mobile.protocol.request.PayParams;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;

/**
 * 系统的支付能力接口
 */
public class PayDispatcher {
	static final String TAG = PayDispatcher.class.getSimpleName();
	public static int defaultCode = 0;
	public static int successCode = 1;
	/**
	 * Shared by all calls. When it is non-empty it overwrites the request's extraInfo, except on
	 * card payments and orders marked as retries.
	 */
	public static  String extraInfo = "";
	/** 插件结果没有订单号时使用的订单号 */
	public static final String defaultTransId = "00000000000000000000000";
	
	/**
	 * Kind 0 takes the price from MyApplication; any other kind takes it from pricing. The
	 * MathUtil.multiply result is truncated by intValue, a 0 is raised to 1, and any exception
	 * gives -1. For example, a result of 0.5 truncates to 0 and is returned as 1.
	 */
	public static int computeCharge(PricingInfo pricing){
		int charge;
		if(pricing.kind==0){
			try {
				BigDecimal b = MathUtil.multiply(String.valueOf(MyApplication.getInstance().price), String.valueOf(MyApplication.getInstance().Quantity));
				charge = b.intValue();
				if(charge==0)
					charge = 1;
			} catch (Exception e) {
				charge = -1;
			}
		}else{
			try {
				BigDecimal b = MathUtil.multiply(String.valueOf(pricing.getPrice()), String.valueOf(MyApplication.getInstance().Quantity));
				charge = b.intValue();
				if(charge==0)
					charge = 1;
			} catch (Exception e) {
				charge = -1;
			}
		}
		
		return charge;
	}
	
	/**
	 * Uses the same rules, but the multiplyAll result over price, quantity and channel.priceRate
	 * is divided by 100 before truncating. For example, 250 becomes 2.5 and is returned as 2.
	 */
	public static int computeChargeWithQuantity(PayChannel channel, PricingInfo pricing) {
		int charge;
		if(pricing.kind==0){
			try {
				BigDecimal b = MathUtil.multiplyAll(
						String.valueOf(MyApplication.getInstance().price),
						String.valueOf(MyApplication.getInstance().Quantity),
						String.valueOf(channel.priceRate))
						.divide(new BigDecimal("100"));
				charge = b.intValue();
				if (charge == 0)
					charge = 1;
			} catch (Exception e) {
				charge = -1;
			}
		} else {
			try {
				BigDecimal b = MathUtil.multiplyAll(
						String.valueOf(pricing.getPrice()),
						String.valueOf(MyApplication.getInstance().Quantity),
						String.valueOf(channel.priceRate))
						.divide(new BigDecimal("100"));
				charge = b.intValue();
				if (charge == 0)
					charge = 1;
			} catch (Exception e) {
				charge = -1;
			}
		}
		
		return charge;
	}
	
	
	/**
	 * 启动神州付支付
	 * 
	 * @param callback
	 *            客户端的回调实现
	 */
	public static void startCardPay(final Activity activity, boolean retry, final PayParams request, final ResultListener callback) {
		MyApplication.getInstance().mPayType = request.payType;
		// A retry keeps the extraInfo already on the request instead of taking the shared value.
		if(!retry && !StringUtil.isEmpty(extraInfo))
			request.extraInfo = extraInfo;
		
		String message;
		// A request with an order id shows the paying message; one without shows the charging
		// message.
		if (TextUtils.isEmpty(request.orderId)) {
			StringResources.init(activity);
			message = StringResources.getString("pay_shenzhoufu_charging", new Object[0]);
		} else {
			StringResources.init(activity);
			message = StringResources.getString("pay_shenzhoufu_paying", new Object[0]);
		}
		RequestManager.getInstance().submitCardPay(activity, request, new CardPayCallback(activity, message, callback));
	}
	
	/**
	 * 启动支付
	 * 
	 * @param callback
	 *            客户端的回调实现
	 */
	public final void startPay(Activity activity, PayRequest request, final ResultListener callback) {
		// Balance payment always records pay type 7 and applies extraInfo, with no retry
		// exception.
		MyApplication.getInstance().mPayType = 7;
		if(!StringUtil.isEmpty(extraInfo))
			request.extraInfo = extraInfo;
		
		RequestManager manager = RequestManager.getInstance();
		StringResources.init(activity);
		String message = StringResources.getString("pay_paying", new Object[0]);
		manager.submitBalancePay(activity, request, new PaymentCallback(this,
						activity, message, callback));
	}
	
	public final void startOrder(final Activity activity, boolean retry, final OrderRequest orderRequest, 
			final ResultListener callback) {
		// An empty serial number is replaced with the same placeholder as defaultTransId.
		if (TextUtils.isEmpty(orderRequest.serialNo)) {
			orderRequest.serialNo = "00000000000000000000000";
		}
		
		MyApplication.getInstance().mPayType = orderRequest.payMode;
		if(!retry && !StringUtil.isEmpty(extraInfo))
			orderRequest.extraInfo = extraInfo;
		
		RequestManager.getInstance().submitOrder(activity, orderRequest, 
				new OrderCallback(this, activity, "正在生成交易订单，请稍候...", callback));
	}
}
