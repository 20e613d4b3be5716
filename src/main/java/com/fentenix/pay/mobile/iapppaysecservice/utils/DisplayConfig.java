/*
 * A single static flag, false by default, settable from anywhere.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

public final class DisplayConfig {
	/** 充值面额每行4列（否则3列） */
	public static boolean wideLayout = false;
}
