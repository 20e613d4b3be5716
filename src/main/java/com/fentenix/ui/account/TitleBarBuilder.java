package com.fentenix.ui.account;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.IdList;
import com.fentenix.ui.util.ViewUtil;

/**
 * Title bar built in code for the dialogs that have no layout: a bar with id IdList.titlebar
 * holding the title TextView IdList.t_title.
 */
public final class TitleBarBuilder {

    private TitleBarBuilder() {
    }

    public static View createTitleBar(Activity activity) {
        LinearLayout bar = new LinearLayout(activity);
        // The fixed ids let callers find the bar and its title with findViewById.
        bar.setId(IdList.titlebar);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(Color.parseColor("#3d627b"));
        // Full width and 44dp high.
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(44, activity)));
        TextView title = new TextView(activity);
        title.setId(IdList.t_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20.0f);
        bar.addView(title);
        return bar;
    }
}
