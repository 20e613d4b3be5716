/*
 * Base for gateway replies: parse reads the common fields from the JSON text, then hands the same
 * object to parseBody, which subclasses override. The four code accessor pairs all share
 * errorCode, so a local error set through any of them can be read back through all of them.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关应答。消息体为 JSON：commandId（请求类型 | 0x8000）、retCode、errorMsg、可选的 signType
 * （0x8000 表示应答未签名）及各应答的字段。
 * 应答码只有一份存储（errorCode），retCode/resultCode/code/errorCode 都读写它；本地错误：
 * -2 无网络, -1 异常, -99 无应答, 996 签名校验失败。
 */
public class BaseResponse {
	public int signType;
	private int commandId;
	public int errorCode;
	public String errorMsg;

	public final void parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		// optInt and optString return 0 or null when a field is missing, so the common fields
		// never make parse throw; only text that is not a JSON object does.
		commandId = json.optInt("commandId");
		signType = json.optInt("signType");
		errorCode = json.optInt("retCode");
		errorMsg = json.optString("errorMsg", null);
		parseBody(json);
	}

	/** 解析本应答的字段 */
	protected void parseBody(JSONObject json) throws JSONException {
	}

	public final int getCommandId() {
		return commandId;
	}

	public final int getRetCode() {
		return errorCode;
	}

	public final void setRetCode(int code) {
		errorCode = code;
	}

	public final int getResultCode() {
		return errorCode;
	}

	public final void setResultCode(int code) {
		errorCode = code;
	}

	public final int getCode() {
		return errorCode;
	}

	public final void setCode(int code) {
		errorCode = code;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[commandId=" + commandId + ", retCode=" + errorCode + ", errorMsg=" + errorMsg + "]";
	}
}
