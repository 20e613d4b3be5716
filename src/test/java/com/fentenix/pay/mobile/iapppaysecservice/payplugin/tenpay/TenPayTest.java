/*
 * Tests the TenPayPayer plugin, with bargainor_id configured in setUp and results read from the
 * PluginTests handler. Pay type 9 needs the Tenpay service package, which is not installed here,
 * so pay() only offers to install it. One test feeds the payer's messageHandler directly with what
 * 100 and an empty status JSON. Pay type 21 opens TenPayWebViewDialog, whose result comes from the
 * URL its WebViewClient is given.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fentenix.CoreTests;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TenPayTest {
    private PluginTests t;

    @Before
    public void setUp() throws Exception {
        t = new PluginTests();
        t.config("bargainor_id", "1900000109");
    }

    /** Built as payplugin.PayDispatcher.dispatchPayType builds it (a purchase of 1.00). */
    private TenPayPayer payer(int payType, String transId) {
        return new TenPayPayer(t.activity, "应用1-商品1", false, 100, transId, "P1", payType, t.handler);
    }

    @Test
    public void serviceNotInstalledOffersTheInstallAndSendsNothing() {
        payer(9, "T-ten-none").pay();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Runs every queued main-looper task, so a result posted after the dialog would already be
        // in results before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.results.isEmpty());
    }

    @Test
    public void anEmptyServiceStatusGives1002() throws Exception {
        TenPayPayer payer = payer(9, "T-ten-empty");
        // Skips pay() and hands the handler a what-100 message whose statusCode, info and result
        // are all empty.
        payer.messageHandler.sendMessage(Message.obtain(payer.messageHandler, 100, "{\"statusCode\":\"\",\"info\":\"\",\"result\":\"\"}"));
        assertEquals(1002, t.await(1).resultCode);
    }

    @Test
    public void webPageWithPayResult0Gives1001AndOtherKeysDoNotLeaveIt() throws Exception {
        payer(21, "T-ten-web").pay();
        CoreTests.await(() -> ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog);
        Dialog page = ShadowDialog.getLatestDialog();
        // A key other than back leaves the page open and sends nothing.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(t.results.isEmpty());
        WebView view = PluginTests.webView(page);
        // pay_result=0 in the URL the client is asked to load is what ends the page with 1001.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.payment.example/?pay_result=0");
        assertEquals(1001, t.await(1).resultCode);
        assertFalse(page.isShowing());
    }
}
