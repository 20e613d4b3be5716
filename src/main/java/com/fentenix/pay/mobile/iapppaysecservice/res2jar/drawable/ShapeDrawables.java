/*
 * Each call creates a new GradientDrawable, so views never share one instance; both shapes use the
 * 8dp corner radius from NetworkUtils.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

/**
 * 代码构建的输入框、按钮背景
 */
public final class ShapeDrawables {

	private ShapeDrawables() {
	}

	/** 白底灰边圆角输入框 */
	public static Drawable createInputBackground(Context context) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(NetworkUtils.getCornerRadius(context));
		// Stroke widths in this class are 1 pixel regardless of density.
		drawable.setStroke(1, Color.parseColor("#bbbbbb"));
		return drawable;
	}

	/** 浅灰渐变圆角按钮 */
	public static Drawable createButtonShape(Context context) {
		// Three stops spread evenly from top to bottom, from near white down to a darker grey.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#fbfbfb"), Color.parseColor("#eaeaea"), Color.parseColor("#d9d9d9") });
		drawable.setCornerRadius(NetworkUtils.getCornerRadius(context));
		drawable.setStroke(1, Color.parseColor("#b2b1b1"));
		return drawable;
	}
}
