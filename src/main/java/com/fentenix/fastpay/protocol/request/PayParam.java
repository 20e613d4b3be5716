/*
 * One name/value pair the user fills in, collected into the JSON params object of a payment.
 */
package com.fentenix.fastpay.protocol.request;

/**
 * 一键支付提交的一项支付参数
 */
public class PayParam {
	public String name;
	public String value;
}
