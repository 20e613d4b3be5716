/*
 * Each getInstance call wraps a new loader around the given context, while getId is static and
 * needs no context.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * SDK 自带的图片（类路径 /res2jar/名字.png）和 id 表
 */
public final class ResourceLoader {
	private final Context context;

	private ResourceLoader(Context context) {
		this.context = context;
	}

	public static ResourceLoader getInstance(Context context) {
		return new ResourceLoader(context);
	}

	/** IdList 中同名的 id，没有则为 0 */
	public static int getId(String name) {
		try {
			// Reflection on IdList's static fields; an unknown name such as "foo" throws
			// NoSuchFieldException and yields 0.
			return IdList.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public Drawable getDrawable(String name) {
		InputStream in = ResourceLoader.class.getResourceAsStream("/res2jar/" + name + ".png");
		// The name "close" is read from /res2jar/close.png; a missing file gives null rather than
		// an exception.
		if (in == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
	}
}
