/*
 * Holds a response body with its signature string and checks that signature by a numeric sign type
 * that is set after construction. HttpSender builds one for each reply, and callers then call
 * checkSign with an attestation value. Digests and decoding come from DesProxy, keyed by AppConfig
 * for one sign type and by the timestamp parsed from the body for another.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.response.SignedBody;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;

import org.json.JSONException;

/**
 * HTTP请求的包信息
 */
public final class HttpPackage{
	/**
	 * Defaults to 0, which matches none of the listed types and so falls to the attestation-digest
	 * branch of checkSign.
	 */
	private int signType = 0;
	private String body;
	private String sign;
	public HttpPackage(String pkg) {
		this.body = pkg;
	}

	/**
	 * A non-empty signature is stored ending in exactly one added space, and the fallback branch
	 * of checkSign trims it again before comparing.
	 */
	public HttpPackage(String sign, String pkg) {
		if (!TextUtils.isEmpty(sign)) {
			if (sign.endsWith(" ")) {
				this.sign = sign;
			} else {
				this.sign = sign + " ";
			}
		}
		this.body = pkg;
	}

	/** 返回消息主体 */
	public String getBody() {
		return body;
	}
	
	/** 设置签名类型 */
	public void setSignType(int type) {
		this.signType = type;
	}
	
	/**
	 * 校验签名
	 */
	public boolean checkSign(String attestation){
		boolean result = true;
		
		// Types 0x8111 and 0x8000 skip every check and return true.
		if(0x8111 != signType && 0x8000 != signType){
			if (0x8001 == signType){
				result = DesProxy.digest(body).equals(DesProxy.c(sign, AppConfig.getInstance().getSignKey(), AppConfig.getInstance().getSignSecret()));
			}else if (0x8301 == signType){
				SignedBody bodyPkg = new SignedBody();
				try {
					bodyPkg.parse(body);
					int timestamp = bodyPkg.timestamp;
					// The timestamp parsed from the body decodes the signature, so a body that
					// fails to parse returns false.
					String bodySignDes = DesProxy.d(sign, timestamp);
					String bodyDes = DesProxy.digest(body);

					result = !TextUtils.isEmpty(bodyDes) && bodyDes.equals(bodySignDes);
				} catch (ParseException e1) {
					Logger.logMethod("HttpPkg", "checkBodySign() ParseException", e1.toString());
					result = false;
				} catch (JSONException e1) {
					Logger.logMethod("HttpPkg", "checkBodySign() JSONException", e1.toString());
					result = false;
				}
			}else {
				result = DesProxy.digest(attestation + body + attestation).equals(sign.trim());
			}
		}

		return result;
	}

}
