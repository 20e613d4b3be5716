/*
 * Named int constants for payment outcomes; Pending (0) lies outside the 100..109 result range, so
 * it is never mistaken for a delivered result.
 */
package com.galriria.sms;

/**
 * 支付结果码，与回调 JSON 的 code 一致（100 成功，101..109 失败）。
 */
public final class SmsCodes {
	public static final int Pending = 0;//支付进行中，尚无结果
	public static final int Success = 100;
	public static final int Err_TimeOut = 101;
	public static final int Err_No_UpayKey = 103;
	public static final int Err_No_NetWork = 104;
	public static final int Err_Sms_Not_Sent = 106;
	public static final int Failed = 108;
	public static final int Cancel = 109;
}
