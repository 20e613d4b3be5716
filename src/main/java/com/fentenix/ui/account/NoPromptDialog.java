/*
 * Shows a message and a check box from the aipay_pay_no_dialog_view layout inside the base
 * dialog's content area, with the base dialog's positiveButton hidden from the start; callers read
 * the public checkBox to see whether it was ticked.
 */
package com.fentenix.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class NoPromptDialog extends BaseDialog {
    /**
     * Found in the inflated layout by the check_box id; null if that id is absent.
     */
    public CheckBox checkBox;
    private TextView messageText;

    public NoPromptDialog(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(
                getContext(), "aipay_pay_no_dialog_view"), null);
        this.contentLayout.addView(contentView);
        this.messageText = (TextView) contentView.findViewById(ResourceUtil.getId(
                getContext(), "msg_text"));
        this.checkBox = (CheckBox) contentView.findViewById(ResourceUtil.getId(
                getContext(), "check_box"));
        // Hidden here, so text or a listener given to this button has no visible effect unless the
        // caller shows it again.
        this.positiveButton.setVisibility(View.GONE);
    }

    public final void setPositiveButton(String btnText,
            View.OnClickListener clickListener) {
        this.negativeButton.setText(btnText);
        this.negativeButton.setOnClickListener(clickListener);
    }

    /**
     * No-op when msg_text was not found.
     */
    public final void setMessage(String msgText) {
        if (this.messageText != null)
            this.messageText.setText(msgText);
    }

    public final void setNegativeButton(String btnText,
            View.OnClickListener clickListener) {
        this.positiveButton.setText(btnText);
        this.positiveButton.setOnClickListener(clickListener);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
