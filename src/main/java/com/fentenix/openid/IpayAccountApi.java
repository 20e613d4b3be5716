/*
 * Account layer of the SDK: silent login before payment, the login and register dialogs, and the
 * resulting session data kept on the singleton. Every request goes through OpenIdSTask. Each reply
 * passes through signIn, which on success stores the token and random key in OpenIdManager,
 * updates the user fields and caches registered accounts; callers then get the retCode.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.ui.account.AccountLoginDialog;
import com.fentenix.ui.account.RegisterDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 账号 SDK 入口：收银台前的静默登录、登录与注册界面，以及登录后的账号信息。
 * 回调码：0 成功，2 用户取消，其它为失败。
 */
public final class IpayAccountApi {
	private static final IpayAccountApi INSTANCE = new IpayAccountApi();
	/** 钱包余额 */
	public int mBalance;
	public String mUserName = "";
	public String mUserID = "";
	/** 以注册的账号登录；本机匿名会话为 false */
	public boolean mIsActive;

	private IpayAccountApi() {
	}

	public static IpayAccountApi getInstance() {
		return INSTANCE;
	}

	/** 批价前登录，不显示界面：有缓存的账号时用它保存的登录凭证；没有缓存的账号或服务器不再接受该凭证时以本机匿名登录 */
	public void Login4PayHub(final Activity activity, final IAccountCallback callback) {
		login4PayHub(activity, callback, true);
	}

	private void login4PayHub(final Activity activity, final IAccountCallback callback, boolean withSavedToken) {
		ArrayList<AccountBean> accounts = AccountCacheHelper.getInstance().getAccountList(activity);
		// Token login applies only to the most recent cached account, and only when it has a saved
		// credential. For example, a single cached account with a null userDc goes straight to
		// device login.
		final boolean byToken = withSavedToken && accounts.size() > 0 && accounts.get(0).getUserDc() != null;
		JSONObject body = new JSONObject();
		try {
			if (byToken) {
				body.put("userName", accounts.get(0).getusername()).put("userDc", accounts.get(0).getUserDc());
			} else {
				body.put("deviceId", NetworkUtils.getDeviceIdentifier(activity));
			}
		} catch (JSONException e) {
		}
		OpenIdSTask.getInstance().send("login", body, new OpenIdSTask.Listener() {
			@Override
			public void onReply(JSONObject reply) {
				int code = signIn(activity, reply);
				// A rejected token gets exactly one retry as device login. withSavedToken false
				// prevents a further retry, so a failing device login reaches the callback.
				if (code != 0 && byToken) {
					login4PayHub(activity, callback, false);
				} else {
					// errorMsg is empty when the reply lacks it.
					callback.onCallBack(code, reply.optString("errorMsg"));
				}
			}
		});
	}

	/** 预获取：与批价前的登录相同 */
	public void Login4PreGettingData(Activity activity, IAccountCallback callback) {
		Login4PayHub(activity, callback);
	}

	/** 收银台内的登录界面；“注册”转到注册界面 */
	public void loginUIInPayHub(final Activity activity, final IAccountExCallback callback) {
		// Adapts the plain callback to the extended one by adding mBalance, which signIn has
		// already updated when this runs.
		final IAccountCallback done = new IAccountCallback() {
			@Override
			public void onCallBack(int code, String msg) {
				callback.onCallBack(code, msg, mBalance);
			}
		};
		final AccountLoginDialog dialog = new AccountLoginDialog(activity);
		dialog.loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject body = new JSONObject();
				try {
					body.put("userName", dialog.usernameField.getText().toString());
					// A saved credential is sent in place of the typed password.
					if (dialog.hasSavedPassword) {
						body.put("userDc", dialog.userDcToken);
					} else {
						body.put("password", dialog.passwordField.getText().toString());
					}
				} catch (JSONException e) {
				}
				// On failure the dialog stays open so the user can try again.
				submit(activity, "login", body, dialog.getDialog(), done);
			}
		});
		dialog.registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Registration reuses the same adapter, so registering from here also reports the
				// balance.
				showRegister(activity, done);
			}
		});
		dialog.show();
	}

	/** 支付成功后引导注册 */
	public void RegisterUI(Activity activity, IAccountCallback callback, boolean isMustReg, boolean isMustLead) {
		showRegister(activity, callback);
	}

	/** 收银台内的注册界面 */
	public void RegisterUI4PayHub(Activity activity, boolean isMustReg, IAccountCallback callback) {
		showRegister(activity, callback);
	}

	/** 注册当前会话的账号（匿名会话注册后保留其余额）；须同意服务协议 */
	private void showRegister(final Activity activity, final IAccountCallback callback) {
		final RegisterDialog dialog = new RegisterDialog(activity);
		dialog.registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the agreement is not ticked, only a toast is shown and no request is sent.
				if (!dialog.agreed) {
					Toast.makeText(activity, "请先同意服务协议", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject body = new JSONObject();
				try {
					body.put("userName", dialog.usernameInput.getText().toString())
							.put("password", dialog.passwordInput.getText().toString())
							.put("tokenId", OpenIdManager.getInstance().getTOKEN_ID());
				} catch (JSONException e) {
				}
				submit(activity, "register", body, dialog.getDialog(), callback);
			}
		});
		dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Code 2 marks a user cancel.
				callback.onCallBack(2, "cancel");
			}
		});
		dialog.show();
	}

	/** 登录或注册界面的请求：成功时关闭界面并回调 0，失败时提示应答的错误并留在界面上 */
	private void submit(final Activity activity, String path, JSONObject body, final Dialog dialog, final IAccountCallback callback) {
		OpenIdSTask.getInstance().send(path, body, new OpenIdSTask.Listener() {
			@Override
			public void onReply(JSONObject reply) {
				// Any non-zero retCode, including the -1 used for a missing one, keeps the dialog
				// open and shows errorMsg.
				if (signIn(activity, reply) == 0) {
					dialog.dismiss();
					callback.onCallBack(0, "");
				} else {
					Toast.makeText(activity, reply.optString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 登录或注册的应答：成功时记下会话和账号，注册过的账号缓存到本机；返回 retCode */
	private int signIn(Context context, JSONObject reply) {
		// A reply without retCode counts as -1, a failure.
		int code = reply.optInt("retCode", -1);
		if (code == 0) {
			// Session data is overwritten only on success, so a failed reply leaves the previous
			// session in place.
			OpenIdManager.getInstance().setTOKEN_ID(reply.optString("tokenId"));
			OpenIdManager.getInstance().setRANDOM_KEY(reply.optString("randomKey"));
			mUserID = reply.optString("userId");
			mUserName = reply.optString("userName");
			mIsActive = reply.optBoolean("active");
			mBalance = reply.optInt("balance", mBalance);
			if (mIsActive) {
				// Only accounts whose reply has active true are cached here. Each is moved to the
				// front of the list with its new credential.
				AccountCacheHelper.getInstance().saveAccount(context, mUserName, reply.optString("userDc"));
			}
		}
		return code;
	}
}
