/*
 * Receives the result of the login screen opened from the hub's account button. Code 0 switches
 * the account icon to its registered drawable and posts message what=7, arg1=0 to the current
 * panel, the same message the account button sends for an active account. Code 2 shows a cancel
 * toast, and any other code shows a failure toast.
 */
package com.fentenix.ui;

import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.ui.util.ResourceUtil;

final class HubLoginCallback implements IAccountExCallback {

	final PayHubClickListener clickHandler;
	HubLoginCallback(PayHubClickListener handler) {
		this.clickHandler = handler;
	}
	
	@Override
	public final void onCallBack(int code, String str, long usdBalance) {
		if (code == 0) {
			// titleBar exists only in the layout used when the screen type is not 0, so this null
			// check chooses where the account icon lives.
			if (clickHandler.hub.titleBar != null)
				clickHandler.hub.titleBar.setRightButton(ResourceUtil.getDrawableId(clickHandler.hub.context, "aipay_account_register_selector"), clickHandler.hub.clickListener);
			else
				((ImageView) clickHandler.hub.findViewById(ResourceUtil.getId(clickHandler.hub.context, "iv_rightbutton_aipay")))
						.setImageResource(ResourceUtil.getDrawableId(clickHandler.hub.context, "aipay_account_register_selector"));
			Message msg = new Message();
			msg.what = 7;
			msg.arg1 = 0;
			msg.obj = null;
			PayPanelManager.showCurrent().sendMessage(msg);
		} else if (code == 2) { // 取消登录
			Toast.makeText(clickHandler.hub.context, "取消登录", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(clickHandler.hub.context, "登录失败", Toast.LENGTH_SHORT).show();
		}
	}
}
