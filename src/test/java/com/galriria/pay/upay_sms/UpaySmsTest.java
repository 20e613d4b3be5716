/*
 * Drives the UPay SDK with Robolectric inside the game activity. Each test starts the pay server,
 * resets the recorded results, launches the game and initialises UPay with key-1, then asks to pay
 * and builds whichever screen the SDK started. ShadowUPay replaces UPay's static
 * nativeChargeFinish and nativeChargeFail, so trade ids and failure infos land in lists that tests
 * compare whole, which also checks that each outcome is reported once. SMS results come from
 * firing the SMS manager's sent intent, web results from handing the WebView client a result URL,
 * and time-outs from advancing the main looper's clock.
 */
package com.galriria.pay.upay_sms;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galriria.UpayServer;
import com.galriria.sms.SmsConfigs;
import com.galriria.sms.SmsStatus;
import com.yw7.example.example;
import com.yw7.iap.UPay;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The UPay jobs from the game's start: example → UPay.init → UPay.requesPayment, against the UPay server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpaySmsTest.ShadowUPay.class)
public class UpaySmsTest {
    /**
     * Replaces UPay's two static result methods for every test in this class. The lists are
     * static, so setUp clears them, and copy-on-write lists can be read while other code appends
     * to them.
     */
    @Implements(UPay.class)
    public static class ShadowUPay {
        /**
         * Trade ids passed to nativeChargeFinish, in call order.
         */
        static final List<String> finished = new CopyOnWriteArrayList<>();
        /**
         * Infos passed to nativeChargeFail, such as "106" or "取消支付". Tests compare the whole list,
         * so a second report makes them fail.
         */
        static final List<String> failed = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void nativeChargeFinish(String tradeId) {
            finished.add(tradeId);
        }

        @Implementation
        protected static void nativeChargeFail(String info) {
            failed.add(info);
        }
    }

    /**
     * The game activity the SDK starts its pay screens from; pay reads those screens off its
     * shadow.
     */
    private example game;

    /**
     * The results are cleared before anything can report. The game is then launched and UPay
     * initialised with key-1, which the SMS text and the click report expect later.
     */
    @Before
    public void setUp() throws Exception {
        UpayServer.start();
        ShadowUPay.finished.clear();
        ShadowUPay.failed.clear();
        game = Robolectric.buildActivity(example.class).setup().get();
        UPay.instance.init("key-1");
    }

    /** The game asks to pay; returns the screen the SDK opens. */
    private Intent pay(int price) throws InterruptedException {
        UPay.instance.requesPayment("金币", price, "cp-info");
        // Waits for the SDK to start a screen from the game, then takes it. getNextStartedActivity
        // removes it, so each pay call sees only its own screen.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    private PaySmsActivity smsScreen() throws InterruptedException {
        // Builds PaySmsActivity from the intent of a price-10 payment.
        return Robolectric.buildActivity(PaySmsActivity.class, pay(10)).setup().get();
    }

    private static void click(Activity screen, String id) {
        // Ids are looked up by name at run time. Idling the main looper afterwards runs whatever
        // the click posted before any assert.
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, String id) {
        // Throws ClassCastException if the named view is not a TextView.
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).getText().toString();
    }

    @Test
    public void initCountsActivation() throws Exception {
        UPay.instance.init("key-2");
        // A second init with key-2 must reach the server as an activation holding that key and
        // this device's Build.MODEL.
        await(() -> UpayServer.activations.contains(Map.of("upaykey", "key-2", "model", Build.MODEL)));
    }

    @Test
    public void smsPaySendsOneSmsAndSentSmsReportsSuccess() throws Exception {
        PaySmsActivity screen = smsScreen();
        // The item name passed to requesPayment shows after the 商品： label.
        assertEquals("商品：金币", text(screen, "upay_textView_name"));
        click(screen, "upay_pay_ok");

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // The trade id is read after the click and must follow "UPAY" and the key from setUp in
        // the SMS body.
        String tradeId = SmsStatus.params.get("tradeId");
        assertEquals(UpayServer.SMS_PORT, sent.getDestinationAddress());
        assertEquals("UPAY key-1 " + tradeId, sent.getText());
        // Clearing the last sent message and clicking again shows that a second press sends
        // nothing for the same order.
        sms.clearLastSentTextMessageParams();
        click(screen, "upay_pay_ok");
        assertNull("one SMS per order", sms.getLastSentTextMessageParams());

        // Firing the sent intent with RESULT_OK plays the report that the SMS left the phone.
        // Idling delivers it, after which exactly one success carrying the trade id must be
        // recorded.
        sent.getSentIntent().send(screen, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(tradeId), ShadowUPay.finished);
        assertEquals("支付请求已发送", text(screen, "upay_textView_payresult"));
    }

    @Test
    public void unsentSmsFails() throws Exception {
        PaySmsActivity screen = smsScreen();
        click(screen, "upay_pay_ok");

        // RESULT_ERROR_NO_SERVICE as the sent result must become failure "106", shown in a toast
        // and on two labels.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(screen, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("106"), ShadowUPay.failed);
        assertEquals("短信未发出", ShadowToast.getTextOfLatestToast());
        assertEquals("很抱歉，支付失败", text(screen, "upay_textView_payresult"));
        assertEquals("短信未发出", text(screen, "upay_textView_failtoast"));
    }

    @Test
    public void noNetworkScreenRetriesPayScreen() throws Exception {
        Intent intent = pay(10);
        // The active network is kept so it can be restored. Clearing it before the screen is built
        // makes the screen show its no-network label.
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PaySmsActivity screen = Robolectric.buildActivity(PaySmsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请设置网络", text(screen, "upay_textView_no_network"));

        // With the network back, the return button must bring back the pay screen showing price
        // 10, and no failure may be reported.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(screen, "upay_imageButton_return");
        assertEquals("价格：10", text(screen, "upay_textView_amount"));
        assertTrue(ShadowUPay.failed.isEmpty());
    }

    @Test
    public void unansweredSmsTimesOutWith101() throws Exception {
        PaySmsActivity screen = smsScreen();
        click(screen, "upay_pay_ok");

        // Advancing the main looper's clock by the SMS pay time-out runs the delayed work. An
        // unanswered SMS then yields failure "101", a toast and a finishing screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SmsConfigs.payTimeOut));
        assertEquals(List.of("101"), ShadowUPay.failed);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backCancels() throws Exception {
        PaySmsActivity screen = smsScreen();
        // The back-out button cancels with "取消支付" before any SMS is sent.
        click(screen, "upay_imagebutton_backout");

        assertEquals(List.of("取消支付"), ShadowUPay.failed);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    /** The phone's Back key ends a pay screen as its 关闭 does: one cancel, and nothing more after the time-out. */
    private static void backKeyCancelsOnce(ActivityController<? extends Activity> screen) {
        // The Back key comes first, then the full teardown. Idling past the time-out afterwards
        // checks that nothing, such as the time-out's failure, follows the single cancel.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SmsConfigs.payTimeOut));
        assertEquals(List.of("取消支付"), ShadowUPay.failed);
    }

    @Test
    public void backKeyOnSmsScreenCancelsOnce() throws Exception {
        backKeyCancelsOnce(Robolectric.buildActivity(PaySmsActivity.class, pay(10)).setup());
    }

    /** The web pay page once the SDK has opened the order's pay page in it. */
    private ActivityController<AlipayActivity> webPage() throws Exception {
        // Price 100 leads to the web pay page. The wait ends once its WebView has loaded the
        // server's webpay URL for this order's trade id.
        ActivityController<AlipayActivity> page = Robolectric.buildActivity(AlipayActivity.class, pay(100)).setup();
        String tradeId = SmsStatus.params.get("tradeId");
        await(() -> (UpayServer.URL + "webpay?tradeId=" + tradeId).equals(shadowOf(web(page.get())).getLastLoadedUrl()));
        return page;
    }

    private static WebView web(AlipayActivity page) {
        // Relies on the page layout: the content view's first child is the layout, and that
        // layout's second child is the WebView. Reordering the layout breaks every web test.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) layout.getChildAt(1);
    }

    @Test
    public void backKeyOnWebPageCancelsOnce() throws Exception {
        backKeyCancelsOnce(webPage());
    }

    /** Web pay: the page ends with alipayto://…?state=100, then the SDK asks the server whether the order is paid. */
    private AlipayActivity webPay(boolean paid) throws Exception {
        AlipayActivity page = webPage().get();
        WebView web = web(page);
        // The order is marked paid on the server before the result URL is handed over, since the
        // SDK queries the server after state=100.
        if (paid) UpayServer.setPaid(SmsStatus.params.get("tradeId"));

        // A URL with state=100 plays the page's end. The wait stops at the first success or
        // failure.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipayto://result?state=100");
        await(() -> !ShadowUPay.finished.isEmpty() || !ShadowUPay.failed.isEmpty());
        return page;
    }

    @Test
    public void webPayVerifiedPaidSucceeds() throws Exception {
        AlipayActivity page = webPay(true);
        assertEquals(List.of(SmsStatus.params.get("tradeId")), ShadowUPay.finished);
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPayStillUnpaidFails() throws Exception {
        AlipayActivity page = webPay(false);
        // An unpaid order after state=100 fails with "108", which also appears in the toast text.
        assertEquals(List.of("108"), ShadowUPay.failed);
        assertEquals("支付失败(108)", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPayWithoutKeyFailsOnceWithoutPage() throws Exception {
        // Initialising again with an empty string makes this web payment fail with "103".
        UPay.instance.init("");
        AlipayActivity page = Robolectric.buildActivity(AlipayActivity.class, pay(100)).setup().get();
        await(() -> !ShadowUPay.failed.isEmpty());
        // The sleep and the idle give any late second report or page load time to appear. The
        // asserts then show one failure and a WebView that never loaded a URL.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("103"), ShadowUPay.failed);
        assertNull(shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void noChannelOpensNoticeThatReportsClick() throws Exception {
        // A price one above WEB_LIMIT makes the SDK open NoticeActivity instead of a pay screen
        // and report failure "102".
        Intent notice = pay(UpayServer.WEB_LIMIT + 1);
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        await(() -> ShadowUPay.failed.equals(List.of("102")));

        // Clicks are cleared so that only the notice screen's report is counted. That report
        // carries the key, the model, message id 1 and t=click.
        UpayServer.clicks.clear();
        Robolectric.buildActivity(NoticeActivity.class, notice).setup();
        await(() -> !UpayServer.clicks.isEmpty());
        assertEquals(Map.of("upaykey", "key-1", "model", Build.MODEL, "msgid", "1", "t", "click"), UpayServer.clicks.get(0));
    }
}
