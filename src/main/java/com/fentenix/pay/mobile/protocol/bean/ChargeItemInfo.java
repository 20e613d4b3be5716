/*
 * Plain holder for one entry of the charge-channel list, with a linear lookup by payType.
 */
package com.fentenix.pay.mobile.protocol.bean;

import java.util.List;

/**
 * 充值渠道列表的一项
 */
public final class ChargeItemInfo {
	public int payType;
	public String name;
	public String config;
	public String[] configValues;
	public String desc;
	public String tip;

	/**
	 * Returns the first non-null item whose payType matches, or null; null entries in the list are
	 * skipped.
	 */
	public static ChargeItemInfo findByType(List<ChargeItemInfo> items, int payType) {
		for (ChargeItemInfo item : items) {
			if (item != null && item.payType == payType) {
				return item;
			}
		}
		return null;
	}
}
