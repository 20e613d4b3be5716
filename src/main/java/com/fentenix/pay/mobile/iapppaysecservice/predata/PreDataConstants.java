/*
 * A single static field holds the status, starting at OFF before any pre-fetch runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.predata;

/**
 * 预获取（预登录）的状态：PreGetter 写入，收银台读取并在用过后置回 OFF
 */
public final class PreDataConstants {

	public enum PreDataStatus {
		OFF, INIT, DEALING, SUCCESS, FAIL
	}

	public static PreDataStatus preGettingDataStatus = PreDataStatus.OFF;

	private PreDataConstants() {
	}
}
