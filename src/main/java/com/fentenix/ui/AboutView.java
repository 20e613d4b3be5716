/*
 * Builds the about screen by inflating the about layout into this full-size LinearLayout, putting
 * a fixed version text in the version label and turning the inflated title view into a TitleBar
 * with a back handler and title.
 */
package com.fentenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.account.TitleBar;
import com.fentenix.ui.util.ResourceUtil;

public class AboutView extends LinearLayout {
	public AboutView(Context context) {
		this(context, null);
	}

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		LayoutInflater in = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated views to this layout, so the findViewById
		// calls below only work after this line.
		in.inflate(ResourceUtil.getLayoutId(context, "aipay_about_layout"), this);
		((TextView) findViewById(ResourceUtil.getId(context, "tv_version_aipay"))).setText("fentenix3.2.73");

		TitleBar toolBar = new TitleBar(context, findViewById(ResourceUtil
				.getId(context, "v_title_aipay")));
		toolBar.setLeftButton(new AboutClickListener(this));
		toolBar.setTitleResource(ResourceUtil.getStringId(context, "aipay_about"));
	}
}
