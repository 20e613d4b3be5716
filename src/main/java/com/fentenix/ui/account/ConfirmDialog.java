package com.fentenix.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

/**
 * Message dialog with two buttons. The negative button carries the go-ahead action, the positive
 * button closes unless a listener replaces that; listeners may be set before or after show().
 */
public class ConfirmDialog extends BaseDialog {
    private TextView messageText;

    public ConfirmDialog(Context context) {
        super(context);
        // With a null parent, the layout params on the inflated root are dropped when it is added
        // to contentLayout.
        View contentView = LayoutInflater.from(getContext()).inflate(
                ResourceUtil.getLayoutId(getContext(), "aipay_comfirm_dialog_view"), null);
        this.contentLayout.addView(contentView);
        this.messageText = (TextView) contentView.findViewById(ResourceUtil.getId(getContext(), "tv_text"));
        // This default is replaced as a whole by setPositiveListener, so a replacement listener
        // has to dismiss the dialog itself.
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void setMessage(String message) {
        this.messageText.setText(message);
    }

    public final void setPositiveText(String text) {
        this.positiveButton.setText(text);
    }

    public final void hideNegativeButton() {
        this.negativeButton.setVisibility(View.GONE);
    }

    public final void setPositiveListener(View.OnClickListener listener) {
        this.positiveButton.setOnClickListener(listener);
    }

    public final void setNegativeListener(View.OnClickListener listener) {
        this.negativeButton.setOnClickListener(listener);
    }

    public final void setNegativeBackground(int drawableId) {
        this.negativeButton.setBackgroundResource(drawableId);
    }
}
