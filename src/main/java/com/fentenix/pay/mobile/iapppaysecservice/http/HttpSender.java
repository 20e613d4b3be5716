/*
 * Posts a JSON body to the payment gateway and wraps the reply, with its Body-Sign response
 * header, as an HttpPackage. request adds the relative url to a fixed base address, calls post,
 * and parses the reply with BaseResponse. It returns an unsigned package when the reply's sign
 * type is 0x8000. The last client, request and response are kept in fields, so request can read
 * the header of the reply that post just received; one instance should therefore not serve two
 * requests at once.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP客户端
 */
public final class HttpSender {

	/**
	 * The last signed package that was built. request returns it when a later call throws inside
	 * its try block, so a caller can get an earlier response.
	 */
	private HttpPackage lastPkg = null;

	private HttpClient client = null;
	private HttpPost post = null;
	private HttpResponse response = null;

	/**
	 * 
	 * 发送httppost请求，状态码为200时返回响应内容，否则返回null
	 * 
	 */
	private String post(String url, String body, Hashtable<String, String> sign) {
		post = new HttpPost(url);

		HttpParams params = new BasicHttpParams();
		// 设置编码
		params.setParameter("charset", "UTF-8");
		
		// 设置请求和传输的超时时间
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		client = new DefaultHttpClient(params);
		try {
			post.addHeader("Content-Type", "application/json");
			post.addHeader("charset", "UTF-8");

			post.setEntity(new StringEntity(body.toString(), "UTF-8"));

			// Each String value is written to the same Body-Sign header, and setHeader replaces
			// any earlier one, so only the last key enumerated is sent.
			if (null != sign) {
				Enumeration   e =   sign.keys();
				String key;
				Object value;
				while(e.hasMoreElements()) {
					key = (String) e.nextElement();
					value = sign.get(key);
					
					if(value instanceof String){
						post.setHeader("Body-Sign", (String) value);
					}
				}
			}

			// A status other than 200 returns null. Any exception, including the 30-second connect
			// and read timeouts, is rethrown unchecked.
			response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}

	/**
	 * 发送请求，得到返回值
	 * 
	 * 如果网络请求失败,则返回历史包
	 * 
	 */
	public HttpPackage request(String url, String body, Hashtable<String, String> sign) throws IOException {
		String address = "http://payment-gateway.example:9988/"+url;

		if (address.indexOf("://") == -1)
			throw new IllegalArgumentException(address + " is not an right http url,no '://'");
		if (!address.startsWith("http"))
			throw new IllegalArgumentException(address + " is not an right http url,no \"http\"");
		
		try {
			String last = post("http://payment-gateway.example:9988/"+url, body, sign);
			if (TextUtils.isEmpty(last)) {
				return null;
			}

			BaseResponse retPkg = new BaseResponse();
			retPkg.parse(last);

			if(retPkg.signType == 0x8000){
				HttpPackage pkg = new HttpPackage(last);
				pkg.setSignType(0x8000);
				return pkg;
			}

			// Reads the header from the response field set by post. A reply without Body-Sign
			// throws here, is caught below, and the method returns lastPkg.
			String resp = response.getHeaders("Body-Sign")[0].getValue();
			lastPkg = new HttpPackage(resp, last);
		} catch (Exception e) {
		}

		return lastPkg;
	}
}
