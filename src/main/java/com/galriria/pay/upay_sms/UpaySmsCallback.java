package com.galriria.pay.upay_sms;

import org.json.JSONObject;

public interface UpaySmsCallback {
	void onSuccess(JSONObject payResult);
	void onFail(JSONObject payResult);
	void onCancel(JSONObject payResult);
}
