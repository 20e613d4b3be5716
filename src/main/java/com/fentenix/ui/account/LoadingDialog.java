package com.fentenix.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

/**
 * Spinner with a message ("aipay_loading_dialog" layout).
 */
public final class LoadingDialog extends Dialog {
    private TextView messageText;

    /**
     * Inflates through the activity's inflater, and the layout must contain loading_msg.
     */
    public LoadingDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "aipay_loading_dialog"), null);
        setContentView(view);
        this.messageText = (TextView) view.findViewById(ResourceUtil.getId(activity, "loading_msg"));
    }

    public final void setLoadingMessage(String message) {
        this.messageText.setText(message);
    }
}
