/*
 * Static string helpers: a blank test that treats whitespace-only text as empty, and cents-to-yuan
 * price formatting.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 分 → 元，两位小数，后接单位。如 (1999, "元") → "19.99元" */
	public static String formatPrice(int cents, String unit) {
		// Dividing by 100 is always exact, and setScale(2) pads the scale: 2000 gives 20, then
		// "20.00"; -5 gives "-0.05".
		return new BigDecimal(cents).divide(new BigDecimal(100)).setScale(2).toString() + unit;
	}
}
