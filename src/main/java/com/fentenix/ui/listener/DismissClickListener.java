package com.fentenix.ui.listener;

import android.view.View;

import com.fentenix.ui.account.ConfirmDialog;

/**
 * Button action of a one-button dialog (DialogBuilder): a click dismisses the dialog and runs
 * onAction.
 */
public abstract class DismissClickListener implements View.OnClickListener {
    private ConfirmDialog dialog;

    public DismissClickListener() {
    }

    public void setDialog(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        onAction();
    }

    public abstract void onAction();
}
