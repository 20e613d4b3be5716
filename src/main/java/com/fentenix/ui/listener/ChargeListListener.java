package com.fentenix.ui.listener;

/**
 * Deferred action: runs when the charge list is ready (or a waiting step is done).
 */
public interface ChargeListListener {
    void onChargeListReady();
}
