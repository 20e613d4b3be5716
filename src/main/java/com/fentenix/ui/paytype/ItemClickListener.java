/*
 * Click handler for one pay-channel row: on click it passes that row's PayChannel to the adapter's
 * selection listener. It reads the listener only when the click happens, and does nothing if none
 * is set.
 */
package com.fentenix.ui.paytype;

import android.view.View;

import com.fentenix.pay.mobile.protocol.bean.PayChannel;

final class ItemClickListener implements android.view.View.OnClickListener
{

    final PayChannel item;
    final PayTypeAdapter adapter;

    ItemClickListener(PayTypeAdapter adapter, PayChannel item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.listener != null)
            adapter.listener.onSelect(item);
    }
}
