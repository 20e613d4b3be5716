/*
 * Builds pressed/normal selectors from rounded, orange-edged shapes whose corners scale with
 * screen density.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

/**
 * 按钮的按下/常态背景
 */
public final class ButtonDrawables {

	private ButtonDrawables() {
	}

	public static Drawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		// The pressed state must be added first: the selector picks the first matching entry, and
		// the empty set added next matches every state.
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[0], normal);
		return selector;
	}

	/** 橙色主按钮：常态浅橙，按下深橙 */
	public static Drawable createDefault(Context context) {
		return createSelector(shape(context, "#fff1dc"), shape(context, "#f5c77e"));
	}

	private static Drawable shape(Context context, String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(color));
		drawable.setCornerRadius(NetworkUtils.getCornerRadius(context));
		// Stroke width is 1 pixel, not dp; the corners use the 8dp radius from NetworkUtils.
		drawable.setStroke(1, Color.parseColor("#e6941a"));
		return drawable;
	}
}
