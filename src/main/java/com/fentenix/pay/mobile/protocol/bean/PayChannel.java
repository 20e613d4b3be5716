/*
 * Holds one payment channel from the pricing response and decides which channels the cashier
 * shows. filter walks the server list once. It keeps the balance channel and the supported
 * channels, drops phone-card or game-card channels that cannot be used now, and merges each client
 * channel with its web counterpart, depending on whether the client app is installed. hasCards
 * reads stored settings and the current pricing held in MyApplication, so a pricing response must
 * be present before phone-card channels are checked.
 */
package com.fentenix.pay.mobile.protocol.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.PackageChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.plat.MyApplication;

import java.util.ArrayList;

/**
 * 支付渠道。payType: 0 更多, 1 支付宝客户端, 20 支付宝网页, 2 手机充值卡, 7 余额, 8 游戏点卡,
 * 9 财付通, 21 财付通网页, 15 银行卡快捷支付, 22 银行卡
 */
public final class PayChannel {
	/** 各渠道的说明文字 */
	public static final SparseArray<String> labels = new SparseArray<String>();

	static {
		labels.put(1, "推荐有支付宝账户的用户使用");
		labels.put(20, "推荐有支付宝账户的用户使用");
		labels.put(2, "支持移动、联通、电信充值卡");
		labels.put(8, "支持多种游戏点卡");
		labels.put(9, "推荐有财付通账户的用户使用");
		labels.put(21, "推荐有财付通账户的用户使用");
		labels.put(15, "无需开通网银，支持多家银行");
		labels.put(22, "支持储蓄卡、信用卡");
	}

	public int payType;
	public String name;
	/** "更多"一行的文字 */
	public String label;
	public String config;
	public String[] configValues;
	public String desc;
	public String tip;
	/** 余额渠道(7)的余额 */
	public int amount;
	/** 价格比例（百分比），100 为原价，大于100加收手续费，小于100打折 */
	public int priceRate = 100;
	/** 充值手续费率（百分比） */
	public String feeRate = "0";
	/** 折扣（1-99 显示为 N 折） */
	public int discount;
	/** 1 为支持余额 */
	public int supportWallet;
	/** 最小充值金额（分） */
	public int minAmount;
	public ArrayList<PayChannelOption> options = new ArrayList<PayChannelOption>();
	public String cardTail;
	public String bankName;

	public int getPayType() {
		return payType;
	}

	/** 已绑定银行卡 */
	public boolean isBound() {
		return !TextUtils.isEmpty(cardTail);
	}

	public String getCardTail() {
		return cardTail;
	}

	public String getBankName() {
		return bankName;
	}

	/** "#" 分隔的配置项 */
	public static String[] parseConfig(String config) {
		// An empty or null config gives an empty array rather than one empty element.
		return TextUtils.isEmpty(config) ? new String[0] : config.split("#");
	}

	/** SDK 能发起支付的渠道 */
	public static boolean isSupported(int payType) {
		switch (payType) {
		case 1: case 2: case 8: case 9: case 15: case 20: case 21: case 22:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 收银台可显示的渠道：余额(7)和能发起支付的渠道；手机卡要有能付清本次金额的面额，游戏点卡要配置了卡种。
	 * 客户端渠道(1 支付宝, 9 财付通)的网页渠道(20, 21)也在列表中时（同充值列表）：未装客户端，网页渠道顶替客户端的名字和位置；已装，不列网页渠道
	 */
	public static ArrayList<PayChannel> filter(Context context, ArrayList<PayChannel> channels) {
		ArrayList<PayChannel> result = new ArrayList<PayChannel>();
		if (channels != null) {
			for (PayChannel channel : channels) {
				// Channel 7 passes without isSupported; "more" (0) and unknown types are dropped
				// here.
				if (channel != null && (channel.payType == 7 || isSupported(channel.payType)) && hasCards(context, channel)) {
					// -1 stands for "no web counterpart" for every type other than 1 and 9.
					PayChannel web = findByType(channels, channel.payType == 1 ? 20 : channel.payType == 9 ? 21 : -1);
					// Example with channels [1, 20, 2] and no client installed: channel 1 finds
					// web channel 20, which is added under channel 1's name and in channel 1's
					// place. The name is written onto the object in the input list.
					if (web != null && !PackageChecker.isPackageInstalled(context, channel.payType == 1 ? "com.alipay.android.app" : "com.tenpay.android.service")) {
						web.name = channel.name;
						result.add(web);
					} else if (web != null || findByType(channels, channel.payType == 20 ? 1 : channel.payType == 21 ? 9 : -1) == null) {
						result.add(channel);
					}
				}
			}
		}
		return result;
	}

	private static PayChannel findByType(ArrayList<PayChannel> channels, int payType) {
		for (PayChannel channel : channels) {
			if (channel != null && channel.payType == payType) {
				return channel;
			}
		}
		return null;
	}

	private static boolean hasCards(Context context, PayChannel channel) {
		if (channel.payType == 8) {
			// dianka_num comes from preferences or the bundled resource; a non-numeric value makes
			// parseInt throw.
			return Integer.parseInt(new PreferenceStore(context).getString("dianka_num", "0")) > 0;
		}
		if (channel.payType != 2) {
			return true;
		}
		// The phone-card channel stays only when the largest card value from PayConfig reaches the
		// charge that PayDispatcher computes for the current pricing.
		return PayConfig.getInstance(context).getShenZhouFuMaxValue() >= PayDispatcher.computeChargeWithQuantity(channel,
				MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing());
	}

	/** "更多支付方式"一行 */
	public static PayChannel createMore() {
		// payType 0 marks the "more" row; all other fields keep their defaults.
		PayChannel more = new PayChannel();
		more.payType = 0;
		return more;
	}

	@Override
	public String toString() {
		return payType + ":" + name;
	}
}
