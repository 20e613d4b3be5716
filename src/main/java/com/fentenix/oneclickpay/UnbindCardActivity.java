/*
 * New-card payment screen; gives the base activity a plain PayPresenter bound to itself.
 */
package com.fentenix.oneclickpay;

/**
 * 新卡一键支付界面
 */
public class UnbindCardActivity extends BaseUnbindCardActivity {

	@Override
	protected PayPresenter createPayPresenter() {
		return new PayPresenter(this);
	}
}
