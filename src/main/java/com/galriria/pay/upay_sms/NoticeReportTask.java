/*
 * Reports a click on a notice to the server in the background. It reads the notice's msgId and the
 * cached phone status, builds a GET request to SmsConfigs.clickUrl, and sends it only when the
 * network is available. The response is not read and the task returns null, so callers get nothing
 * back. Network and protocol errors are printed and swallowed.
 */
package com.galriria.pay.upay_sms;

import android.os.AsyncTask;

import com.galriria.pay.upay_sms.stats.ClickStatistics;
import com.galriria.pay.upay_sms.util.UpayUtils;
import com.galriria.sms.SmsConfigs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

final class NoticeReportTask extends AsyncTask{
	
	final NoticeActivity noticeActivity;
	
	private NoticeReportTask(NoticeActivity activity) {
		super();
		this.noticeActivity = activity;
	}

	NoticeReportTask(NoticeActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ClickStatistics clickStatistics = new ClickStatistics();
		int msgid = noticeActivity.msgId;
		// Without a network the request is skipped entirely and the click is not reported.
		if (UpayUtils.isNetworkAvailable(noticeActivity)) {
			try {
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// UpayKey and Model are cast to String, so a non-String value in phoneStatus
				// throws ClassCastException, which the IO catches below do not handle.
				parameters.add(new BasicNameValuePair("upaykey",(String) SmsConfigs.phoneStatus.get("UpayKey")));
				parameters.add(new BasicNameValuePair("model",(String) SmsConfigs.phoneStatus.get("Model")));
				parameters.add(new BasicNameValuePair("msgid",msgid+""));
				parameters.add(new BasicNameValuePair("t", "click"));
				// Parameters are URL-encoded in the order added; with msgid 7 the query contains
				// msgid=7 and t=click, and special characters in the key or model are
				// percent-escaped.
				String param = URLEncodedUtils.format(parameters, "UTF-8");
				String url = SmsConfigs.clickUrl+"?"+param;
				HttpGet getMethod = new HttpGet(url);
				HttpClient httpClient = new DefaultHttpClient();
				// The same httpGetTimeOut value is used for both the connect timeout and the
				// socket read timeout.
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, SmsConfigs.httpGetTimeOut);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SmsConfigs.httpGetTimeOut);
				// The request is fire-and-forget; the returned response is ignored.
				httpClient.execute(getMethod);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
