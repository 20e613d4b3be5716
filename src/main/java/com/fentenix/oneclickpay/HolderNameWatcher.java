/*
 * Re-checks the pay button after each change to the holder name text.
 */
package com.fentenix.oneclickpay;

/**
 * 持卡人姓名输入变化时更新支付按钮状态
 */
final class HolderNameWatcher extends PayButtonWatcher {

	HolderNameWatcher(BaseUnbindCardActivity activity) {
		super(activity);
	}
}
