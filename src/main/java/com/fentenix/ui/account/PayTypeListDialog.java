package com.fentenix.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentenix.ui.util.ResourceUtil;

import java.util.List;

/**
 * Drop-down list ("aipay_action_list") shown under an anchor view.
 */
public final class PayTypeListDialog extends PopupWindow {
    private final ListView listView;

    public PayTypeListDialog(Context context) {
        // Focusable, so the list takes taps and an outside touch closes it; full width, with
        // height from the content.
        super(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_action_list"), null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listView = (ListView) getContentView().findViewById(ResourceUtil.getId(context, "lv_list_aipay"));
    }

    /**
     * Each call replaces the adapter and the listener; ArrayAdapter works directly on the given
     * list.
     */
    public final void setItems(List<String> items, AdapterView.OnItemClickListener listener) {
        this.listView.setAdapter(new ArrayAdapter<String>(this.listView.getContext(),
                android.R.layout.simple_list_item_1, items));
        this.listView.setOnItemClickListener(listener);
    }

    public final void showAtAnchor(View anchor, int yOffset) {
        // An x offset of 0 lines up the left edges; yOffset moves the list down by that many
        // pixels.
        showAsDropDown(anchor, 0, yOffset);
    }
}
