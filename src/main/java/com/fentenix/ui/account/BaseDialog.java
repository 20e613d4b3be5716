package com.fentenix.ui.account;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.fentenix.ui.util.ResourceUtil;

/**
 * Dialog frame from the "aipay_base_dialog_view" layout: a content area for subclasses and two
 * buttons, positive (left) and negative (right).
 */
public class BaseDialog extends Dialog {
    protected ViewGroup contentLayout;
    protected Button positiveButton;
    protected Button negativeButton;

    public BaseDialog(Context context) {
        super(context);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "aipay_base_dialog_view"));
        // Views are found on the decor view after setContentView, so the layout must contain
        // v_content, btn_1 and btn_2.
        View root = getWindow().getDecorView();
        this.contentLayout = (ViewGroup) root.findViewById(ResourceUtil.getId(context, "v_content"));
        this.positiveButton = (Button) root.findViewById(ResourceUtil.getId(context, "btn_1"));
        this.negativeButton = (Button) root.findViewById(ResourceUtil.getId(context, "btn_2"));
    }
}
