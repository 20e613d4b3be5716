/*
 * Current order state as static fields; nothing here synchronizes access or resets it between
 * orders.
 */
package com.galriria.sms;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前订单：状态码与参数（productName、point、extraInfo、upaykey，以及服务器下单返回的 tradeId 等）。
 */
public final class SmsStatus {
	public static int status = SmsCodes.Pending;
	public static Map<String, String> params = new HashMap<String, String>();
}
