/*
 * Tests PayResultQuery.queryPayResult2 against the PayGateway server, using a signed-in activity
 * from CoreTests. setUp writes a zero poll period and two retries to the pay preferences before it
 * builds the query, so an unpaid order runs out of retries without real waiting. Each test starts
 * a query through start(), whose callback checks the order id and keeps the code and balance it
 * reports. One test answers the time-out dialog after marking the order paid; the other makes the
 * gateway sign its replies badly.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.fentenix.CoreTests;
import com.fentenix.gateway.PayGateway;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.account.LoadingDialog;
import com.fentenix.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayResultQueryTest {
    private Activity activity;
    private PayResultQuery query;
    /**
     * Each entry is {code, balance} from one callback; the list stays empty while the query is
     * still waiting on the user.
     */
    private final List<int[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = CoreTests.signedIn();
        // The values are stored as strings: 0 makes the retries come at once and 2 stops them
        // after two.
        activity.getSharedPreferences("fentenix_pay", 0).edit()
                .putString("query_pertime_period", "0").putString("query_max_times", "2").commit();
        query = new PayResultQuery(activity);
    }

    private void start(String orderId) {
        query.queryPayResult2(false, orderId, (code, id, balance) -> {
            assertEquals(orderId, id);
            results.add(new int[] { code, balance });
        });
    }

    /** Unpaid: the first query and both retries say "waiting", then the time-out dialog shows. */
    private ConfirmDialog awaitTimeOutDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Every retry has been used up by the time the dialog appears.
        assertEquals(0, query.remainingTimes);
        // The time-out reports nothing to the callback; it waits for the dialog's buttons.
        assertTrue(results.isEmpty());
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, String button) {
        dialog.findViewById(ResourceUtil.getId(activity, button)).performClick();
    }

    @Test
    public void orderMarkedPaidGives1001OnQueryAgain() throws Exception {
        PayGateway.setBalance(CoreTests.TOKEN, 250);
        start("T-paid");
        ConfirmDialog dialog = awaitTimeOutDialog();
        // The order is marked paid only now, so every earlier round saw it unpaid and the next
        // query is the one that finds it paid.
        PayGateway.markPaid("T-paid");
        click(dialog, "btn_2"); // negative: query again
        await(() -> !results.isEmpty());
        assertEquals(1001, results.get(0)[0]);
        assertEquals(250, results.get(0)[1]);
    }

    @Test
    public void badlySignedReplyEndsTheQueryWith10032() throws Exception {
        PayGateway.setBadSignature(true);
        start("T-bad");
        await(() -> !results.isEmpty());
        assertEquals(10032, results.get(0)[0]);
        // Checks every LoadingDialog shown during the test, not only the latest, so none is left
        // open after the failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                assertFalse(dialog.isShowing());
            }
        }
    }
}
