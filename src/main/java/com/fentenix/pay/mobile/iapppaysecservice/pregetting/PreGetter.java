/*
 * Starts a background pre-fetch of account data through IpayAccountApi.Login4PreGettingData when
 * the network is up and no pre-fetch is running. The shared status moves to DEALING here, and
 * PreGetCallback later sets SUCCESS or FAIL.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pregetting;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.predata.PreDataConstants;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

/**
 * 预获取工具类
 */
public final class PreGetter {

	/**
	 * 预获取数据
	 * 
	 * @param activity
	 */
	public static void preGetData(Activity activity) {
		Logger.log("preGettingData start!");
		// check if network ready
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.log("network invaliable,preGettingData fail");
			// Leaving the status untouched when offline means a later call can try again.
			return;
		}

		// 状态为初始化或正在预获取数据时不再启动预获取操作
		if (PreDataConstants.preGettingDataStatus == PreDataConstants.PreDataStatus.INIT || PreDataConstants.preGettingDataStatus == PreDataConstants.PreDataStatus.DEALING) {
			// Skips the call while a pre-fetch is starting or running, so repeated calls do not
			// stack logins.
			return;
		}
		
		PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.INIT;
		// INIT is overwritten at once, so DEALING is the status other code sees until
		// PreGetCallback runs.
		PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.DEALING;		// 开始预获取数据 标记为DEALING状态

		// 调用Login4PreGettingData接口
		IpayAccountApi.getInstance().Login4PreGettingData(activity, new PreGetCallback());
	}
}
