/*
 * Exact BigDecimal products of decimal strings. The result scale is the sum of the input scales,
 * e.g. 1.5 × 2.25 = 3.375. Text that is not a number throws NumberFormatException.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

public final class MathUtil {

	private MathUtil() {
	}

	public static BigDecimal multiply(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b));
	}

	public static BigDecimal multiplyAll(String a, String b, String c) {
		return multiply(a, b).multiply(new BigDecimal(c));
	}
}
