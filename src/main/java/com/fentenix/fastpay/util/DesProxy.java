package com.fentenix.fastpay.util;

/**
 * 一键支付应答签名的计算
 */
public final class DesProxy {

	private DesProxy() {
	}

	/** 订单号加密钥的签名串（MD5，十六进制），与应答头 Body-Sign 对照 */
	public static String decrypt(String text) {
		return com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy.digest(text);
	}
}
