/*
 * Back button of the charge title bar: it hides the keyboard and has the panel manager's current
 * instance show the previous panel.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.util.ViewUtil;

final class TitleBarBackListener implements View.OnClickListener {
    final ChargeValueView host;
    TitleBarBackListener(ChargeValueView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        ViewUtil.hideKeyboard(host.context);
        PayPanelManager.showCurrent().showPrevious();
    }
}
