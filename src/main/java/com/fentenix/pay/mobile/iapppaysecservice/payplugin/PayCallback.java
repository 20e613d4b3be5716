/*
 * Holds every argument of a payment dispatch so it can start later. When onChargeListReady fires,
 * it forwards the arguments unchanged to PayDispatcher.dispatchPayType.
 * PayDispatcher.pluginHandler creates it and triggers it either at once or through the
 * fee-confirmation dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.ui.listener.ChargeListListener;

/**
 * <br>类描述:支付回调
 * <br>功能详细描述:
 */
final class PayCallback implements ChargeListListener {

	final boolean isVirCharge;
	final Activity activity;
	final int payType; 
	final PayChannel payTypeSchema;
	final PricingInfo payInfo;
	final int amount;
	/**
	 * The DispatchHandler that payers use to report their result back to
	 * PayDispatcher.handleResult.
	 */
	final Handler handler;
	/**
	 * Card parameters (number, password, type, denomination) as passed to pluginHandler; may be
	 * null for non-card channels.
	 */
	final String[] otherParams;
	
	PayCallback(
			Activity activity,
			boolean isVirCharge,
			int payType,
			PayChannel payTypeSchema,
			PricingInfo payInfo,
			int amount,
			Handler handler,
			String[] otherParams) {
		this.activity = activity;
		this.isVirCharge = isVirCharge;
		this.payType = payType;
		this.payTypeSchema = payTypeSchema;
		this.payInfo = payInfo;
		this.amount = amount;
		this.handler = handler;
		this.otherParams = otherParams;
	}

	@Override
	public final void onChargeListReady() {
		PayDispatcher.dispatchPayType(activity, isVirCharge, payType, payTypeSchema, payInfo, amount, handler, otherParams);
	}
}
