/*
 * Checks PayDispatcher's charge calculation against the price and quantity set on the
 * MyApplication singleton, using helpers that build PricingInfo and PayChannel with only the
 * fields under test.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import static org.junit.Assert.assertEquals;

import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.plat.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayDispatcherTest {

    private static PricingInfo pricing(int kind, int amount) {
        PricingInfo info = new PricingInfo();
        info.kind = kind;
        info.amount = amount;
        return info;
    }

    private static PayChannel channel(int priceRate) {
        PayChannel channel = new PayChannel();
        channel.priceRate = priceRate;
        return channel;
    }

    @Test
    public void priceComesFromTheOrderOrThePricingTimesQuantityAndRate() {
        MyApplication app = MyApplication.getInstance();
        // Game price 600 and quantity 2: kind 0 gives 600 × 2 = 1200 and ignores the pricing
        // amount 999.
        app.price = 600;
        app.Quantity = 2;
        // kind 0: the game's price; other kinds: the pricing's own amount
        assertEquals(1200, PayDispatcher.computeCharge(pricing(0, 999)));
        // Quantity applies to other kinds too: 150 × 2 = 300.
        assertEquals(300, PayDispatcher.computeCharge(pricing(1, 150)));
        // the channel's rate in percent: surcharge above 100, discount below
        assertEquals(1320, PayDispatcher.computeChargeWithQuantity(channel(110), pricing(0, 999)));
        assertEquals(240, PayDispatcher.computeChargeWithQuantity(channel(80), pricing(1, 150)));
        // a charge that rounds to 0 is 1 cent; a failure is -1
        assertEquals(1, PayDispatcher.computeCharge(pricing(1, 0)));
        assertEquals(1, PayDispatcher.computeChargeWithQuantity(channel(10), pricing(1, 2)));
        // A null channel yields -1 instead of throwing.
        assertEquals(-1, PayDispatcher.computeChargeWithQuantity(null, pricing(1, 150)));
    }
}
