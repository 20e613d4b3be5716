/*
 * Prepares the SMS payment SDK: it reads the phone status for the given request URL, opens the
 * shared preferences, and warns the user with a toast when no network is available.
 */
package com.galriria.pay.upay_sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.galriria.pay.upay_sms.util.UpayUtils;
import com.galriria.sms.SmsConfigs;

public class UpaySmsInit {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String PREFERENCES_NAME = "UPAYSMS";
	/**
	 * MODE_MULTI_PROCESS lets the preferences be read by other processes of the same app.
	 */
	private int PREFERENCES_MODE = Context.MODE_MULTI_PROCESS;
	private String requestUrl = null;
	public void initParams(final Activity context,String requestUrl) {
    	// Phone status is read before the network check, so SmsConfigs.phoneStatus is filled even
    	// when the network is down.
    	SmsConfigs.readPhoneStatus(context, requestUrl);
    	sp = context.getSharedPreferences(PREFERENCES_NAME, PREFERENCES_MODE);
    	
    	// With no network only a long toast is shown; the early return does not change anything,
    	// since nothing follows it.
    	if (!UpayUtils.isNetworkAvailable(context)) {
    		Toast.makeText(context, "网络异常，请检测网络！", Toast.LENGTH_LONG).show();
    		return ;
    	}
	}

	/**
	 * 相关参数的初始化
	 * 
	 * @param context
	 *            本地应用的上下文对象
	 *            
	 */
	public void initUpay(final Activity context) {
		// The single-argument form passes an empty request URL.
		initParams(context,"");
	}
	public void initUpay(final Activity activity,final String requestUrl) {
		initParams(activity,requestUrl);
	}
}
