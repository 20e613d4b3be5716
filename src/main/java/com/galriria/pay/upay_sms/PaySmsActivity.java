package com.galriria.pay.upay_sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriria.pay.upay_sms.util.UpayResources;
import com.galriria.pay.upay_sms.util.UpayUtils;
import com.galriria.sms.SmsCodes;
import com.galriria.sms.SmsConfigs;
import com.galriria.sms.SmsStatus;

import org.json.JSONObject;

/**
 * 短信支付界面：确认后向服务器下单给出的号码发送支付短信，按发送结果显示结果界面并回调游戏。
 */
public class PaySmsActivity extends Activity {
	private static final String SMS_SENT = "com.galriria.pay.upay_sms.SMS_SENT";

	TextView payResultView, failToastView, toastView, noNetworkView;
	ImageView successImage, failImage;
	ImageButton backButton, returnButton, noNetReturnButton, settingsButton;
	String failMessage;
	/** 已把结果（成功、失败、超时或取消）回调给游戏；关闭界面时不再回调。 */
	private boolean answered;

	private PaySmsResultHandler resultHandler;
	private final PaySmsCallbackAdapter payCallback = new PaySmsCallbackAdapter(this);
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			answered = true;
			new PaySmsTimeoutCallback(PaySmsActivity.this).onComplete();
		}
	};
	private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resultHandler.removeCallbacks(timeout);
			if (getResultCode() == Activity.RESULT_OK) {
				payCallback.onSuccess(UpayUtils.payResult(SmsCodes.Success, SmsStatus.params.get("point")));
			} else {
				failMessage = "短信未发出";
				payCallback.onFail(UpayUtils.payResult(SmsCodes.Err_Sms_Not_Sent, 0));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = new PaySmsResultHandler(this);
		IntentFilter filter = new IntentFilter(SMS_SENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(sentReceiver, filter);
		}
		setContentView(UpayResources.layout("upay_pay_sms"));
		init();
	}

	@Override
	protected void onDestroy() {
		if (!answered) {
			cancelRequest();
		}
		resultHandler.removeCallbacks(timeout);
		unregisterReceiver(sentReceiver);
		super.onDestroy();
	}

	void init() {
		if (!UpayUtils.isNetworkAvailable(this)) {
			resultHandler.sendEmptyMessage(3);
			return;
		}
		((TextView) findViewById(UpayResources.id("upay_textView_name"))).setText("商品：" + SmsStatus.params.get("productName"));
		((TextView) findViewById(UpayResources.id("upay_textView_amount"))).setText("价格：" + SmsStatus.params.get("point"));
		findViewById(UpayResources.id("upay_imagebutton_backout")).setOnClickListener(new PaySmsBackListener(this));
		findViewById(UpayResources.id("upay_pay_ok")).setOnClickListener(new SendSmsClickListener(this));
	}

	void sendPaySms() {
		Intent sent = new Intent(SMS_SENT).setPackage(getPackageName());
		SmsManager.getDefault().sendTextMessage(SmsStatus.params.get("port"), null, SmsStatus.params.get("content"),
				PendingIntent.getBroadcast(this, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
		resultHandler.postDelayed(timeout, SmsConfigs.payTimeOut);
	}

	void cancelRequest() {
		answered = true;
		resultHandler.removeCallbacks(timeout);
		UpaySms.mUpaySmsCallback.onCancel(UpayUtils.payResult(SmsCodes.Cancel, 0));
	}

	/**
	 * result 0 短信已发出，1 失败：对应结果界面 1（支付请求已发送）与 2（支付失败）。
	 */
	void handleResult(JSONObject json, int result) {
		answered = true;
		if (result == 0) {
			UpaySms.mUpaySmsCallback.onSuccess(json);
		} else {
			UpaySms.mUpaySmsCallback.onFail(json);
		}
		resultHandler.sendEmptyMessage(result + 1);
	}
}
