package com.galriria.pay.upay_sms;

import android.util.Log;

import com.galriria.sms.Callback;
import com.galriria.sms.PayState;
import com.galriria.sms.SmsConfigs;

import org.json.JSONObject;

final class PaySmsTimeoutCallback implements Callback{
	final PaySmsActivity paySmsActivity;
	PaySmsTimeoutCallback(final PaySmsActivity paySmsActivity){
		this.paySmsActivity = paySmsActivity;
	}
	@Override
	public final void onComplete() {
		if(SmsConfigs.showToast)
		Log.i("TAG", "timeout");
		JSONObject json = new JSONObject();
		try {
			json.put("tradeId",PayState.params.get("tradeId"));
			json.put("extraInfo",PayState.params.get("extraInfo"));
			json.put("point",PayState.params.get("point"));
			json.put("amount",0);
			json.put("code","101");
		} catch (Exception e) {
			e.printStackTrace();
		}
		UpaySms.mUpaySmsCallback.onFail(json);
		paySmsActivity.finish();
	}
}
