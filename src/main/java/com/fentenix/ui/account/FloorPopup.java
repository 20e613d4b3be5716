package com.fentenix.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup holding the given layout, shown at the bottom of the screen.
 */
public final class FloorPopup extends PopupWindow {

    public FloorPopup(Context context, int layoutId) {
        // Focusable popup at full width, with its height taken from the content.
        super(LayoutInflater.from(context).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets an outside touch or Back close the popup on older Android
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void showAtBottom(View anchor) {
        // Offsets 0,0 place it flush with the bottom of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
