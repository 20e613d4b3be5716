/*
 * Switches the payment activity to a result screen chosen by the message's what code: 1 request
 * sent, 2 payment failed, 3 network unavailable, 4 timeout. Each case calls setContentView and
 * then looks up its views again and stores them in the activity's fields. The buttons of the new
 * layout get listeners that either finish the activity or, on the no-network screen, retry or open
 * Wi-Fi settings. Any other code leaves the screen unchanged. Messages must arrive on the main
 * thread, because every case changes views.
 */
package com.galriria.pay.upay_sms;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriria.pay.upay_sms.util.UpayResources;

final class PaySmsResultHandler extends Handler{
	final PaySmsActivity paySmsActivity;
	PaySmsResultHandler(final PaySmsActivity paySmsActivity) {
		this.paySmsActivity = paySmsActivity;
	}
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1://支付成功后执行
			//支付结果界面点击返回键返回到充值界面或游戏界面
			paySmsActivity.setContentView(UpayResources.layout("upay_pay_sms_result"));
			paySmsActivity.payResultView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_payresult"));
			paySmsActivity.failToastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_failtoast"));
			paySmsActivity.toastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_toast"));
			paySmsActivity.successImage = (ImageView) paySmsActivity.findViewById(UpayResources.id("upay_imageView_success"));
			paySmsActivity.failImage = (ImageView) paySmsActivity.findViewById(UpayResources.id("upay_imageView_fail"));
			paySmsActivity.backButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_imagebutton_backout"));
			paySmsActivity.returnButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_ib_return"));
			// The success screen reads "payment request sent", which confirms only that the
			// request went out, not that the charge cleared.
			paySmsActivity.payResultView.setText("支付请求已发送");
			paySmsActivity.payResultView.setTextSize(20);
			paySmsActivity.payResultView.setTextColor(Color.parseColor("#797979"));
			// No failure reason exists on success, so the failure line is removed from the layout
			// instead of being left blank.
			paySmsActivity.failToastView.setVisibility(View.GONE);
			paySmsActivity.toastView.setText("星河收银台为您服务");
			paySmsActivity.toastView.setTextSize(15);
			paySmsActivity.toastView.setTextColor(Color.parseColor("#f1b838"));
			// The layout holds both a success and a failure image; each case hides the one that
			// does not apply.
			paySmsActivity.failImage.setVisibility(View.GONE);
			paySmsActivity.backButton.setOnClickListener(new ResultCloseListener(this));//叉叉关闭
			paySmsActivity.returnButton.setOnClickListener(new ResultReturnListener(this));//返回键返回
			break;
		case 2://支付失败后执行
			// The failure screen reuses the same result layout as case 1, so the same view lookups
			// are repeated.
			paySmsActivity.setContentView(UpayResources.layout("upay_pay_sms_result"));
			paySmsActivity.payResultView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_payresult"));
			paySmsActivity.failToastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_failtoast"));
			paySmsActivity.toastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_toast"));
			paySmsActivity.successImage = (ImageView) paySmsActivity.findViewById(UpayResources.id("upay_imageView_success"));
			paySmsActivity.failImage = (ImageView) paySmsActivity.findViewById(UpayResources.id("upay_imageView_fail"));
			paySmsActivity.backButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_imagebutton_backout"));
			paySmsActivity.returnButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_ib_return"));
			paySmsActivity.payResultView.setText("很抱歉，支付失败");
			paySmsActivity.payResultView.setTextSize(20);
			paySmsActivity.payResultView.setTextColor(Color.parseColor("#797979"));
			// A failure reason is shown only when failMessage is non-null and not blank after
			// trimming; a message of spaces alone counts as empty and hides the line.
			if (paySmsActivity.failMessage!=null && !"".equals(paySmsActivity.failMessage.trim())) {
				paySmsActivity.failToastView.setVisibility(View.VISIBLE);
				paySmsActivity.failToastView.setText(paySmsActivity.failMessage);
				paySmsActivity.failToastView.setTextSize(15);
				paySmsActivity.failToastView.setTextColor(Color.parseColor("#f1b838"));
			}else {
				paySmsActivity.failToastView.setVisibility(View.GONE);
			}
			paySmsActivity.toastView.setText("星河收银台为您服务");
			paySmsActivity.toastView.setTextSize(15);
			paySmsActivity.toastView.setTextColor(Color.parseColor("#f1b838"));
			// Here the success image is hidden and the failure image stays visible.
			paySmsActivity.successImage.setVisibility(View.GONE);
			// These listeners finish the activity just as the success ones do; having separate
			// classes lets each screen's buttons be changed independently.
			paySmsActivity.backButton.setOnClickListener(new FailCloseListener(this));//叉叉关闭
			paySmsActivity.returnButton.setOnClickListener(new FailReturnListener(this));//返回键返回
			break;
		case 3://网络异常后执行
			// The no-network screen uses its own layout, with different ids for the return button
			// and an extra settings button.
			paySmsActivity.setContentView(UpayResources.layout("upay_no_network"));
			// Only the views this layout holds are looked up; payResultView and the image fields
			// keep whatever references they had before.
			paySmsActivity.backButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_imagebutton_backout"));
			paySmsActivity.noNetworkView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_no_network"));
			paySmsActivity.toastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_toast"));
			paySmsActivity.noNetReturnButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_imageButton_return"));
			paySmsActivity.settingsButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_imageButton_set"));
			paySmsActivity.backButton.setOnClickListener(new NoNetworkCloseListener(this));//叉叉关闭
			paySmsActivity.noNetworkView.setText("网络不可用，请设置网络");
			paySmsActivity.noNetworkView.setTextSize(20);
			paySmsActivity.noNetworkView.setTextColor(Color.parseColor("#797979"));
			paySmsActivity.toastView.setText("星河收银台为您服务");
			paySmsActivity.toastView.setTextSize(15);
			paySmsActivity.toastView.setTextColor(Color.parseColor("#f1b838"));
			// The return button here retries: it restores the payment layout and re-initialises
			// the activity instead of closing it.
			paySmsActivity.noNetReturnButton.setOnClickListener(new RetryClickListener(this));//返回键功能
			// The settings button opens the system Wi-Fi settings so the user can connect before
			// retrying.
			paySmsActivity.settingsButton.setOnClickListener(new WifiSettingsClickListener(this));//跳转到网络设置
			break;
		case 4://超时后执行
			// A timeout uses the failure layout, but its reason is always the fixed "connection
			// timed out" text instead of failMessage.
			paySmsActivity.setContentView(UpayResources.layout("upay_pay_sms_result"));
			paySmsActivity.payResultView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_payresult"));
			paySmsActivity.failToastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_failtoast"));
			paySmsActivity.toastView = (TextView) paySmsActivity.findViewById(UpayResources.id("upay_textView_toast"));
			paySmsActivity.successImage = (ImageView) paySmsActivity.findViewById(UpayResources.id("upay_imageView_success"));
			paySmsActivity.failImage = (ImageView) paySmsActivity.findViewById(UpayResources.id("upay_imageView_fail"));
			paySmsActivity.backButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_imagebutton_backout"));
			paySmsActivity.returnButton = (ImageButton) paySmsActivity.findViewById(UpayResources.id("upay_ib_return"));
			paySmsActivity.payResultView.setText("很抱歉，支付失败");
			paySmsActivity.payResultView.setTextSize(20);
			paySmsActivity.payResultView.setTextColor(Color.parseColor("#797979"));
			// The failure line is made visible unconditionally, because a timeout always has a
			// reason to show.
			paySmsActivity.failToastView.setVisibility(View.VISIBLE);
			paySmsActivity.failToastView.setText("连接超时");
			paySmsActivity.failToastView.setTextSize(15);
			paySmsActivity.failToastView.setTextColor(Color.parseColor("#f1b838"));
			paySmsActivity.toastView.setText("星河收银台为您服务");
			paySmsActivity.toastView.setTextSize(15);
			paySmsActivity.toastView.setTextColor(Color.parseColor("#f1b838"));
			paySmsActivity.successImage.setVisibility(View.GONE);
			paySmsActivity.backButton.setOnClickListener(new TimeoutCloseListener(this));//叉叉关闭
			paySmsActivity.returnButton.setOnClickListener(new TimeoutReturnListener(this));//返回键返回
			break;
		// Unknown what codes fall through without changing the screen.
		default:
			break;
		}
		super.handleMessage(message);
	}
}
