package com.fentenix.mpay.ifmgr;

/**
 * 账号（登录、注册）结果回调：0 成功，2 用户取消，其它为失败
 */
public interface IAccountCallback {
	/**
	 * msg is empty on success from the login and register screens, and "cancel" on cancel.
	 */
	void onCallBack(int code, String msg);
}
