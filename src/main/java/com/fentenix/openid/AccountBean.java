/*
 * Immutable pair of a cached user name and the saved login credential used in place of a password.
 * The credential may be null.
 */
package com.fentenix.openid;

/**
 * 本机缓存的账号：用户名和登录后保存的登录凭证（代替密码）
 */
public final class AccountBean {
	private final String username;
	private final String userDc;

	public AccountBean(String username, String userDc) {
		this.username = username;
		this.userDc = userDc;
	}

	public String getusername() {
		return username;
	}

	public String getUserDc() {
		return userDc;
	}
}
