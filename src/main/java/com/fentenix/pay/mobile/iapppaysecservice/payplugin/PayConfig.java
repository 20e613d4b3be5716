/*
 * Reads payment-channel settings from PreferenceStore as strings, with price lists stored as
 * '#'-separated integers. getInstance builds a new object with a fresh store on every call, so
 * nothing is cached between calls and every getter reads current stored values. Empty or missing
 * keys give empty strings, null lists, 0 maxima or the stated defaults.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * <br>类描述:支付配置类
 * <br>功能详细描述:
 */
public final class PayConfig {
	
	private static PayConfig instance = null;
	private PreferenceStore store;
	
	
	/**
	 * Plain holder filled by getAliPayConfig; it is a non-static inner class, so it can only be
	 * built through a PayConfig instance.
	 */
	public final class AliPayConfig {
		
		/** 支付宝partner*/
		public String partner;
		
		/** 支付宝seller*/
		public String seller;
		
		/** 支付宝私密*/
		public String key;
		
		/** 支付宝公钥*/
		public String alipayPublicKey;
		
		/** 支付宝wappartner*/
		public String wapPartner;
		
		/** 支付宝wapseller*/
		public String wapSeller;
		
		/** 支付宝wap rsaprivate*/
		public String wapRsaPrivate;
		
		/** 支付宝wap alipaypublic*/
		public String wapAlipayPublic;
		
		/** 支付宝wap md5key*/
		public String wapMd5Key;
		
		/** 支付宝wap 回调地址*/
		public String wapCallbackUrl;
		
		/** 支付宝wap 签名方式 */
		public String wapSignType;
	}
	
	/**
	 * Returns the largest integer in a '#'-separated stored list, skipping entries that fail to
	 * parse: "10#50#x#30" gives 50. A missing or empty value gives 0, and because the maximum
	 * starts at 0, a list of only negative numbers also gives 0.
	 */
	private int getMaxConfigValue(String key) {
		int maxValue = 0;
		
		String value = store.getString(key, "");
		
		if (value == null || "".equals(value)) {
			return maxValue;
		}
		
		String[] values = value.split("#");
		for (String data : values) {
			try {
				int val = Integer.parseInt(data);
				if (val > maxValue) {
					maxValue = val;
				}
			} catch(final Exception e) {
				
			}
		}
		return maxValue;
	}
	
	/**
	 * Leaves store null, so every getter would fail; only the Context constructor sets store.
	 */
	private PayConfig() {
	}
	
	private PayConfig(Context context) {
		store = new PreferenceStore(context);
	}
	
	public synchronized static PayConfig getInstance(Context context) {
		// Each call replaces the shared instance with a new one bound to the given context's
		// store.
		instance = null;
		instance = new PayConfig(context);
		return instance;
	}
	
	/**
	 * 获取财付通bargainor信息
	 * @return 返回bargainor信息
	 */
	public final String getBargainorId() {
		String tenpayBargainor = store.getString("bargainor_id", "");
		Logger.logMethod("PayConfigHelper", "getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = " + Logger.mask(tenpayBargainor));
		return tenpayBargainor;
	}
	
	/**
	 * 获取神州付支付信息
	 * @param type 配置键
	 * @return 返回支付信息列表
	 */
	public final ArrayList<String> getShenZhouFuPayList(String type, int... param) {
		// Without a minimum fee, -1 lets every non-negative price through.
		int minFee = -1;
		
		if (param != null && param.length > 0) {
			minFee = param[0];
		}
		
		String values = store.getString(type, "");
		Logger.logMethod("PayConfigHelper", "getShenZhouFuPayList()", "shenzhoufu support card type = " + type + " spport price " + values);
		
		// A missing list gives null rather than an empty list, so callers must check for null.
		if (values == null || "".equals(values)) {
			return null;
		}
		
		ArrayList<String> shenzhoufuPayList = new ArrayList<String>();
		String[] vs = values.split("#");
		
		for (String price : vs) {
			//返回大于等于minFee的值即可
			if (Integer.parseInt(price) >= minFee) {
				shenzhoufuPayList.add(price);
			}
		}
		return shenzhoufuPayList;
	}
	
	/**
	 * 获取财付通回调地址
	 * @return 返回回调地址
	 */
	public final String getTenPayCallbackUrl() {
		return store.getString("tenpay_wappay_callback_url", "http://www.payment.example/");
	}
	
	/**
	 * 获取最大神州付支付
	 * @return 最大的支付价格
	 */
	public final int getShenZhouFuMaxValue() {
		// Largest supported card price across the three card-type lists; each list contributes 0
		// when empty, so the result is never below 0.
		int max = 0;
		
		int szxMax = getMaxConfigValue("shenzhoufu_pay_szx");
		int unicomMax = getMaxConfigValue("shenzhoufu_pay_unicom");
		int telecomMax = getMaxConfigValue("shenzhoufu_pay_telecom");
		
		max = max>szxMax ? max:szxMax;
		max = max>unicomMax ? max:unicomMax;
		max = max>telecomMax ? max:telecomMax;
		
		return max;
	}
	
	/**
	 * 获取支付宝server端配置信息
	 * @return AliPayConfig
	 */
	public final AliPayConfig getAliPayConfig() {
		final AliPayConfig config = new AliPayConfig();
		
		// These fields and key default to empty strings when unset; key is read but, unlike the
		// three fields before it, not logged.
		config.partner = store.getString("ali_partner", "");
		config.seller = store.getString("ali_seller", "");
		config.alipayPublicKey = store.getString("ali_alipay_public", "");
		
		config.key = store.getString("aipaykey", "");
		
		Logger.logMethod("PayConfigHelper", "getAliPay()", "AliPay aliPartner = " + Logger.mask(config.partner));
		Logger.logMethod("PayConfigHelper", "getAliPay()", "AliPay aliSeller = " + Logger.mask(config.seller));
		Logger.logMethod("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = " + Logger.mask(config.alipayPublicKey));
		
		config.wapPartner = store.getString("ali_wappartner", "");
		config.wapSeller = store.getString("ali_wapseller", "");
		config.wapRsaPrivate = store.getString("ali_waprsa_private", "");
		config.wapAlipayPublic = store.getString("ali_wapalipay_public", "");

		// Unlike the other fields, the callback URL, MD5 key and sign type fall back to fixed
		// defaults when nothing is stored.
		config.wapCallbackUrl = store.getString("ali_wappay_callback_url", "http://www.payment.example/");
		config.wapMd5Key = store.getString("ali_wappay_md5_key", "YOUR_ALI_WAPPAY_MD5_KEY");
		config.wapSignType = store.getString("ali_wappay_sign_type", "MD5");
		
		return config;
	}

}
