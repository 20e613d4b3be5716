/*
 * Keeps the cached accounts as one JSON array string in private SharedPreferences. Each change
 * reads the whole list, edits it and writes it all back, so callers never hold the stored list
 * itself.
 */
package com.fentenix.openid;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 本机缓存的账号列表（SharedPreferences，JSON），最近登录的在前
 */
public final class AccountCacheHelper {
	private static final String PREFS = "fentenix_accounts";
	private static final String KEY = "accounts";
	private static final AccountCacheHelper INSTANCE = new AccountCacheHelper();

	private AccountCacheHelper() {
	}

	public static AccountCacheHelper getInstance() {
		return INSTANCE;
	}

	/** 每次返回新的列表，按缓存顺序 */
	public ArrayList<AccountBean> getAccountList(Context context) {
		ArrayList<AccountBean> list = new ArrayList<AccountBean>();
		try {
			// A missing key reads as an empty array. Any parse error stops reading and returns the
			// accounts read up to that point.
			JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// userName is required for each entry; a missing userDc becomes null.
				list.add(new AccountBean(item.getString("userName"), item.optString("userDc", null)));
			}
		} catch (Exception e) {
		}
		return list;
	}

	public void deleteAccount(Context context, int index) {
		ArrayList<AccountBean> list = getAccountList(context);
		// index must lie within the current list; an out-of-range index throws before anything is
		// saved.
		list.remove(index);
		save(context, list);
	}

	/** 登录成功的账号放到最前（同名的旧记录去掉） */
	public void saveAccount(Context context, String userName, String userDc) {
		ArrayList<AccountBean> list = getAccountList(context);
		// Walks backwards so that removals do not shift entries still to be checked. For example,
		// saving a with [a, b, a] removes both copies, then gives [a(new), b].
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getusername().equals(userName)) {
				list.remove(i);
			}
		}
		list.add(0, new AccountBean(userName, userDc));
		save(context, list);
	}

	private void save(Context context, ArrayList<AccountBean> list) {
		JSONArray array = new JSONArray();
		try {
			for (AccountBean bean : list) {
				array.put(new JSONObject().put("userName", bean.getusername()).put("userDc", bean.getUserDc()));
			}
		} catch (Exception e) {
		}
		// commit writes synchronously on the calling thread.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).commit();
	}
}
