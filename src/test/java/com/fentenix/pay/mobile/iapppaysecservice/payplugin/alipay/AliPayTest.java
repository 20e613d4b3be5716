/*
 * Tests the AliPay plugin on its two paths: pay type 1 goes through the installed Alipay client
 * and pay type 20 through AliPayWebViewDialog. Each path is configured by keys written with
 * PluginTests.config. Every order is built by pay() for 1.00, and every result arrives on the
 * PluginTests handler, which await reads by position. The tests cover a client result that fails
 * the public-key check, a web page reaching the return URL, a gateway refusal shown before any
 * result, and a missing configuration that never reaches the gateway.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.android.app.AlipayClient;
import com.fentenix.CoreTests;
import com.fentenix.gateway.PayGateway;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginTests;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {
    private PluginTests t;

    @Before
    public void setUp() throws Exception {
        t = new PluginTests();
    }

    /** Built as payplugin.PayDispatcher.dispatchPayType builds it (a purchase of 1.00). */
    private void pay(int payType, String transId) {
        ProductInfo order = new ProductInfo();
        order.title = "应用1-商品1";
        order.body = "商品1";
        // 100 cents over 100.0 gives 1.0, which %2.2f writes as 1.00.
        order.totalFee = String.format("%2.2f", 100 / 100.0);
        new AliPay(t.activity, order, false, 100, transId, "P1", payType, t.handler).pay();
    }

    private void clientReady() throws Exception {
        // Installs the client's package, which the type-1 path needs.
        PluginTests.install(t.activity, "com.alipay.android.app");
        // The public key is the test client's own, so the client's signed result verifies.
        t.config("ali_partner", "2088000000000001", "ali_seller", "seller@example.com", "ali_alipay_public", AlipayClient.publicKey());
        AlipayClient.setPaid(true);
    }

    @Test
    public void clientResultNotSignedByAlipaysKeyShowsSignFailed() throws Exception {
        clientReady();
        // Clears only the public key that clientReady set, so the client's result can no longer be
        // checked.
        t.config("ali_alipay_public", "");
        pay(1, "T-ali-sign");
        assertEquals(10032, t.await(1).resultCode);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void webPageReachingTheReturnUrlWithSuccessGives1001() throws Exception {
        t.config("ali_wappartner", "2088000000000001", "ali_waprsa_private", "wap-private-key");
        pay(20, "T-ali-web");
        CoreTests.await(() -> ShadowDialog.getLatestDialog() instanceof AliPayWebViewDialog);
        Dialog page = ShadowDialog.getLatestDialog();
        WebView view = PluginTests.webView(page);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("request_token%3EK"));
        // Calls the page's WebViewClient directly, as if the page navigated to the return URL for
        // this order with result=success.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.payment.example/?out_trade_no=T-ali-web&result=success");
        assertEquals(1001, t.await(1).resultCode);
        // The page dismisses itself once the result is sent.
        assertFalse(page.isShowing());
    }

    @Test
    public void orderRefusedShowsTheErrorAndItsButtonGives1002() throws Exception {
        clientReady();
        PayGateway.setBadSignature(true);
        pay(1, "T-ali-refused");
        CoreTests.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The error dialog is up, but nothing is reported until its button is pressed.
        assertTrue(t.results.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(t.activity, "btn_1")).performClick();
        assertEquals(1002, t.await(1).resultCode);
    }

    @Test
    public void missingConfigurationShowsTheErrorDialogAndOrdersNothing() throws Exception {
        // No ali_wappartner or private key is configured; the dialog is checked without waiting,
        // so it must appear within pay().
        pay(20, "T-ali-noconf");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        TextView message = dialog.findViewById(ResourceUtil.getId(t.activity, "tv_text"));
        assertEquals("系统现在异常，请再重新登录。", message.getText().toString());
        assertTrue(t.results.isEmpty());
        // The order was never sent to the gateway.
        assertFalse(PayGateway.hasOrder("T-ali-noconf"));
    }
}
