/*
 * Intercepts the back key with a confirmation dialog before leaving the payment flow, and sends a
 * one-click pay request through RequestLauncher with a callback bound to this activity.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.fentenix.fastpay.task.query.RequestLauncher;

/**
 * 界面类的基类，将一些通用的逻辑封装到基类中,如退出的时候，提示用户是否确认取消支付
 * 
 */
public class BaseEndSessionActivity extends Activity {

	public final void sendOneClickPayRequest() {
		RequestLauncher.send(this, "https://pay.example:9988/one_click_pay",
				new OneClickPayCallback(this));
	}

	// 重写了Back按钮事件,弹出提示框,确认是否退出支付流程
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setMessage("支付未完成，是否退出?");
			builder.setNegativeButton("取消", new CancelExitListener(this));
			builder.setPositiveButton("确定", new ConfirmExitListener(this));
			builder.show();
			// Returning true consumes the back press, so the activity stays open until a dialog
			// button decides; other keys keep default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
