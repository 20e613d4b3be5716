package com.fentenix.mpay.ifmgr;

/**
 * 支付结果回调
 */
public interface IPayResultCallback {
	/**
	 * @param resultCode 1001 成功, 1002 失败, 1003 取消, 1004 处理中
	 * @param signValue  "订单号&结果码" 用本次支付的结果密钥加密后的串，没有密钥时为空串
	 * @param resultInfo "AppId&WaresId&exOrderNo"
	 */
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
