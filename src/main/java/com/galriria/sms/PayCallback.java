/*
 * Two-method payment outcome callback; both methods receive the result as a JSONObject.
 */
package com.galriria.sms;

import org.json.JSONObject;

public interface PayCallback {
	void onSuccess(JSONObject json);
	void onFail(JSONObject json);
}
