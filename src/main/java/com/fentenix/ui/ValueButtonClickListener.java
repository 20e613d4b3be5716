/*
 * Click handler of one tagged preset button: it reads the button's Integer tag and forwards it,
 * with the cell index, to the view's shared value listener.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Button;

final class ValueButtonClickListener implements View.OnClickListener {
    final ChargeValueView host;
    final Button button;
    final int index;
    ValueButtonClickListener(ChargeValueView host, int index, Button button) {
        this.host = host;
        this.index = index;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        host.valueListener.onValueSelected(index, (Integer)button.getTag());
    }
}
