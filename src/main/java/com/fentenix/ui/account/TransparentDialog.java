package com.fentenix.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Plain dialog without title or frame, for dialogs built in code.
 */
public class TransparentDialog extends Dialog {

    public TransparentDialog(Activity activity) {
        super(activity);
        // This must come before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default frame, so only the content's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
