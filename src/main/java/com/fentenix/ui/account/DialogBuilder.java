/*
 * Wraps a ConfirmDialog with its negative button hidden and its positive button labelled from the
 * aipay_subimt_sure string resource; the setters return the builder for chaining.
 */
package com.fentenix.ui.account;

import android.app.Activity;

import com.fentenix.ui.listener.DismissClickListener;
import com.fentenix.ui.util.ResourceUtil;

public final class DialogBuilder {
    private ConfirmDialog dialog;

    public DialogBuilder(Activity activity) {
        this.dialog = new ConfirmDialog(activity);
        this.dialog.hideNegativeButton();
        this.dialog.setPositiveText(ResourceUtil.getString(activity, "aipay_subimt_sure"));
    }

    /**
     * Gives the listener this dialog before registering it as the positive button's listener, so
     * the dialog is set by the time a click arrives.
     */
    public final DialogBuilder setCustomizer(DismissClickListener dismissClickListener) {
        dismissClickListener.setDialog(this.dialog);
        this.dialog.setPositiveListener(dismissClickListener);
        return this;
    }

    public final DialogBuilder setMessage(String message) {
        this.dialog.setMessage(message);
        return this;
    }

    public final void show() {
        this.dialog.show();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }

    public final DialogBuilder setNotCancelable() {
        this.dialog.setCancelable(false);
        return this;
    }
}
