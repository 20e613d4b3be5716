package com.fentenix.ui.listener;

/**
 * A page that redraws itself when it is shown again.
 */
public interface AccountPanel {
    /**
     * Called when the page is shown again, and it redraws from the current state.
     */
    void refresh();
}
