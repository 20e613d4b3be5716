/*
 * Reads the distribution channel id from the app's manifest meta-data. The static lookup works
 * without the singleton instance.
 */
package com.fentenix.channel;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用的分发渠道号：AndroidManifest 的 meta-data fentenix_channel
 */
public final class ChannelUtil {
	private static final ChannelUtil INSTANCE = new ChannelUtil();

	private ChannelUtil() {
	}

	public static ChannelUtil getInstance() {
		return INSTANCE;
	}

	/** 没有配置时为 null */
	public static String getChannelId(Activity activity) {
		try {
			Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Returns null when the application has no meta-data bundle, when the key is absent,
			// or when the package cannot be found.
			return data == null ? null : data.getString("fentenix_channel");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
