/*
 * Receives the result of the registration screen opened from the hub's account button. Code 0
 * switches the account icon to its registered drawable, in the title bar or in the image view
 * depending on the layout, and posts message what=7, arg1=0 to the current panel. Code 2 shows a
 * cancel toast, and any other code does nothing, unlike the login callback.
 */
package com.fentenix.ui;

import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.ui.util.ResourceUtil;

final class RegisterCallback implements IAccountCallback {

	final PayHubClickListener clickHandler;
	RegisterCallback(PayHubClickListener handler) {
		this.clickHandler = handler;
	}
	
	@Override
	public final void onCallBack(int code, String str) {
		if (code == 0) {
			if (clickHandler.hub.titleBar != null)
				clickHandler.hub.titleBar.setRightButton(ResourceUtil.getDrawableId(clickHandler.hub.context, "aipay_account_register_selector"), clickHandler.hub.clickListener);
			else
				((ImageView) clickHandler.hub.findViewById(ResourceUtil.getId(clickHandler.hub.context, "iv_rightbutton_aipay")))
						.setImageResource(ResourceUtil.getDrawableId(clickHandler.hub.context, "aipay_account_register_selector"));
			Message msg = new Message();
			msg.what = 7;
			msg.arg1 = 0;
			msg.obj = null;
			PayPanelManager.showCurrent()
					.sendMessage(msg);
		} else if (code == 2) {
			Toast.makeText(clickHandler.hub.context, "取消注册", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
