/*
 * Shows a list of strings in a popup list, each as a centered TextView of fixed height that is
 * built in code rather than inflated.
 */
package com.fentenix.ui.paytype;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.util.ResourceUtil;

import java.util.List;

public class PopupTextAdapter extends ArrayAdapter<String>
{
    private static final String logTag = PopupTextAdapter.class.getSimpleName();
    private Context context;
    private final int itemHeight;
    private TextView textView;

    public PopupTextAdapter(Context context, int itemHeight, List<String> list)
    {
        // Resource id 0 is passed because getView below builds the rows itself and never uses an
        // ArrayAdapter layout.
        super(context, 0, list);
        this.context = context;
        this.itemHeight = itemHeight;
        Logger.debug(this.itemHeight + "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The wrapping LinearLayout centers the TextView, whose height is the itemHeight given
            // to the constructor.
            convertView = new LinearLayout(context);
            ((LinearLayout) convertView).setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#1b1b1c"));
            textView.setBackgroundResource(ResourceUtil.getDrawableId(context,
                    "aipay_popupwindow_list_item_selector"));
            ((LinearLayout) convertView).addView(textView);
            // The TextView is stored as the tag so a recycled row skips rebuilding it; the
            // textView field is reassigned on every call.
            convertView.setTag(textView);
        } else
        {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(getItem(position));
        return convertView;
    }

}
