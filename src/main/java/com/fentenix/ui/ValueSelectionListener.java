/*
 * Applies a preset pick to the charge view: the typed text is cleared, then the value is stored,
 * highlighted and predicted.
 */
package com.fentenix.ui;

final class ValueSelectionListener implements ChargeValueView.OnValueSelectedListener {
    final ChargeValueView host;
    ValueSelectionListener(ChargeValueView host) {
        this.host = host;
    }
    
    @Override
    public final void onValueSelected(int index, int value) {
        // Clearing must come first: the watcher reacts to empty text by zeroing chargeAmount and
        // hiding the prediction, which would undo the steps below.
        host.otherValueInput.setText("");
        host.otherValueInput.setCursorVisible(false);
        host.chargeAmount = value;
        host.highlightValue(index);
        ChargeValueView.updatePredict(host, value);
    }
}
