/*
 * signedIn resets PayGateway to a known session with clean reply flags, gives the client the same
 * token and key, and builds an activity for ContextHolder. await polls a condition while draining
 * the main looper.
 */
package com.fentenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentenix.gateway.PayGateway;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ContextHolder;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared set-up of the core tests: a signed-in session on the gateway stand-in. */
public final class CoreTests {
    public static final String TOKEN = "token-1";
    public static final String KEY = "random-key-1";

    private CoreTests() {
    }

    public static Activity signedIn() throws Exception {
        // The gateway is set up before the client, so the first request finds a session for TOKEN
        // with balance 0 and properly signed replies.
        PayGateway.start();
        PayGateway.session(TOKEN, KEY);
        PayGateway.setBalance(TOKEN, 0);
        PayGateway.setBadSignature(false);
        PayGateway.setUnsigned(false);
        // The client holds the same TOKEN and KEY the gateway registered, so both sides sign with
        // the same key.
        OpenIdManager.getInstance().setTOKEN_ID(TOKEN);
        OpenIdManager.getInstance().setRANDOM_KEY(KEY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.getInstance().init(activity);
        return activity;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a looper idle plus a 10 ms sleep, roughly five seconds, then one
        // final check that fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
