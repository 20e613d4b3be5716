/*
 * Keeps the charge view in step with the free-amount field after each edit. Typed digits become
 * chargeAmount, clear any preset highlight, and show the prediction and the clear button. Empty
 * text resets the amount to 0 and hides both.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ChargeAmountTextWatcher implements TextWatcher {
    final ChargeValueView host;
    ChargeAmountTextWatcher(ChargeValueView host) {
        this.host = host;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        if (!TextUtils.isEmpty(arg0.toString())) {
            host.chargeAmount = Integer.parseInt(arg0.toString());
            // Index -1 matches no cell, so a typed amount unhighlights any preset that was picked
            // before.
            host.highlightValue(-1);
            ChargeValueView.updatePredict(host, host.chargeAmount);
            host.clearButton.setVisibility(View.VISIBLE);
            return;
        }
         
        host.chargeAmount = 0;
        host.highlightValue(-1);
        host.predictView.setVisibility(View.GONE);
        host.clearButton.setVisibility(View.GONE);
    }
}
