package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK配置及少量状态的存储
 */
public final class PreferenceStore {
	private static final String NAME = "fentenix_pay";
	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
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
