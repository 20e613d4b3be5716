/*
 * Single callback that receives a BaseResponse when a network request completes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/**
 * 网络请求的回调
 */
public interface ResponseCallback {
	void onResponse(BaseResponse response);
}
