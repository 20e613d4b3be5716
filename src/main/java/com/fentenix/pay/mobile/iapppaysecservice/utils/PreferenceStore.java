/*
 * Wraps one private SharedPreferences file that holds SDK settings and a few per-user flags. A
 * string setting falls back to a bundled string resource of the same name when the key was never
 * stored, so a stored value always wins over the resource. Writes go through apply(), which
 * commits asynchronously.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK配置及少量状态的存储
 */
public final class PreferenceStore {
	private static final String NAME = "fentenix_pay";
	private final Context context;
	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 未设置的配置取随应用发布的同名字符串资源（res/values/settings.xml），再无则为 def */
	public String getString(String key, String def) {
		// contains() decides the fallback, so a key stored with any value, even one equal to def,
		// never reaches the resource lookup.
		if (!preferences.contains(key)) {
			// getIdentifier returns 0 when no such resource exists, and then def is returned.
			int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
			return id == 0 ? def : context.getString(id);
		}
		return preferences.getString(key, def);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/** 用户选择不再提示"无需支付" */
	public void setPromptDisabled(String userId, boolean disabled) {
		putBoolean("prompt_disabled_" + userId, disabled);
	}

	public boolean isPromptDisabled(String userId) {
		return preferences.getBoolean("prompt_disabled_" + userId, false);
	}

	/** 最后一次批价的订单: userId|AppId|WaresId */
	public void saveLastOrder(String order) {
		preferences.edit().putString("last_order", order).apply();
	}
}
