/*
 * Base for gateway requests: buildBody writes the common fields, then lets the subclass add its
 * own through fill. Set tokenId and serialId before building.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关请求。消息体为 JSON：commandId（消息类型）、serialId（流水号）、tokenId 及各请求的字段。
 */
public abstract class BaseRequest {
	/** 消息类型，签名方式按它选择；应答的类型为 commandId | 0x8000 */
	public final int commandId;
	/** 流水号 1..10000 */
	private int serialId;
	private String tokenId;

	protected BaseRequest(int commandId) {
		this.commandId = commandId;
	}

	public final void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/** 写入流水号（与消息类型 commandId 分开保存） */
	public final void setSerialId(int serialId) {
		this.serialId = serialId;
	}

	public final String buildBody() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("commandId", commandId);
		json.put("serialId", serialId);
		// With org.json, putting a null value removes the key, so a null tokenId or any other null
		// string field is left out of the body.
		json.put("tokenId", tokenId);
		// fill runs last, so a subclass key with a common name would replace the common value.
		fill(json);
		return json.toString();
	}

	/** 写入本请求的字段 */
	protected abstract void fill(JSONObject json) throws JSONException;
}
