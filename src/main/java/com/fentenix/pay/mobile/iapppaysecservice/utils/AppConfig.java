/*
 * Reads the signing key pair from the application's manifest meta-data on every call, through the
 * context stored in ContextHolder.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用签名密钥对，取自 AndroidManifest 的 meta-data fentenix_sign_key / fentenix_sign_secret
 */
public final class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public String getSignKey() {
		return metaData("fentenix_sign_key");
	}

	public String getSignSecret() {
		return metaData("fentenix_sign_secret");
	}

	private static String metaData(String name) {
		// This is null before ContextHolder.init runs; the call below then throws inside the try,
		// and the result is null.
		Context context = ContextHolder.getInstance().getContext();
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.getString returns null for a value stored as a number, so a key made only of
			// digits must be kept as a string in the manifest.
			return data == null ? null : data.getString(name);
		} catch (Exception e) {
			return null;
		}
	}
}
