package com.fentenix.ui.listener;

import android.text.TextUtils;
import android.view.View;

/**
 * A page on the panel stack. type is the page's statistics type (e.g. 1301), 0 when none.
 */
public final class ViewTarget {
    public View view;
    public int type;
    private AccountPanel listener;

    public ViewTarget(View view) {
        this.view = view;
    }

    public ViewTarget(View view, String type) {
        this(view);
        if (!TextUtils.isEmpty(type)) {
            this.type = Integer.parseInt(type);
        }
    }

    public void setListener(AccountPanel listener) {
        this.listener = listener;
    }

    /** The page is shown again. */
    public void trigger() {
        if (this.listener != null) {
            this.listener.refresh();
        }
    }
}
