/*
 * Holds the one-click service base URL that request paths are appended to, and the key for query
 * replies.
 */
package com.fentenix.fastpay.config;

/**
 * 一键支付的配置
 */
public final class Config {
	/** 一键支付服务地址 */
	public static final String URL = "https://pay.example:9988/";

	/** 支付结果查询应答的签名密钥 */
	public static String key = "fentenix-oneclickpay";

	private Config() {
	}
}
