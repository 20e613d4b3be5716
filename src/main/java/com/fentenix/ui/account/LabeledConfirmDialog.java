/*
 * Inflates the aipay_comfirm_dialog_view layout into the base dialog's content area and finds its
 * tv_text view for the message; callers then attach text and listeners to the base dialog's two
 * buttons.
 */
package com.fentenix.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

/**
 * Like ConfirmDialog, but the caller labels each button along with its listener; no button closes by itself.
 */
public final class LabeledConfirmDialog extends BaseDialog {
    private TextView messageText;

    public LabeledConfirmDialog(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(
                getContext(), "aipay_comfirm_dialog_view"), null);
        // Inflated with a null parent, so the view takes its layout params from contentLayout when
        // it is added.
        this.contentLayout.addView(contentView);
        this.messageText = (TextView) contentView.findViewById(ResourceUtil
                .getId(getContext(), "tv_text"));
    }

    public final void setPositiveButton(String btnText,
            View.OnClickListener clickListener) {
        this.negativeButton.setOnClickListener(clickListener);
        this.negativeButton.setText(btnText);
    }

    /**
     * Does nothing if the inflated layout had no tv_text view, since findViewById then returned
     * null.
     */
    public final void setMessage(String msgText) {
        if (this.messageText != null)
            this.messageText.setText(msgText);
    }

    public final void setNegativeButton(String btnText,
            View.OnClickListener clickListener) {
        this.positiveButton.setOnClickListener(clickListener);
        this.positiveButton.setText(btnText);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
