/*
 * Runs the cashier end to end in Robolectric: the example game activity, FenteNix.init with its
 * predata fetch, and requesPayment, whose PayActivity intent is caught and built by hand. It runs
 * against the SignInServer, PayGateway and OneClickPayServer servers. setUp resets the shared
 * state one test could leave for the next (the natives list, the card-bound flag and the device
 * wallet), and tearDown destroys any cashier a test leaves open. Helpers find views by resource
 * name, pick channels from the list and press dialog buttons, then drain the main looper so posted
 * work runs before each check. A result counts as reaching the game only when the cashier
 * finishes, a toast shows and ShadowFenteNix has recorded the native calls.
 */
package com.fentenix.ui;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.AlipayClient;
import com.fentenix.fastpay.OneClickPayServer;
import com.fentenix.gateway.PayGateway;
import com.fentenix.gateway.SignInServer;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginTests;
import com.fentenix.pay.mobile.iapppaysecservice.predata.PreDataConstants;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.plat.MyApplication;
import com.fentenix.oneclickpay.UnbindCardActivity;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.account.LoadingDialog;
import com.tenpay.android.service.TenpayServiceHelper;
import com.yw7.example.example;
import com.yw7.iap.FenteNix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The cashier jobs from the game's start: example → FenteNix.init → requesPayment, with the gateway and sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CashierTest.ShadowFenteNix.class)
public class CashierTest {
    /**
     * Replaces FenteNix's two native callbacks so the tests run without the native library and can
     * see which one ran: "finish" for nativeChargeFinish, or the info passed to nativeChargeFail.
     */
    @Implements(FenteNix.class)
    public static class ShadowFenteNix {
        /**
         * The list is static, so it spans tests and is cleared in setUp; it is copy-on-write, so
         * reading it while another thread appends does not throw.
         */
        static final List<String> natives = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void nativeChargeFinish() {
            natives.add("finish");
        }

        @Implementation
        protected static void nativeChargeFail(String info) {
            natives.add(info);
        }
    }

    /**
     * APP and WARE end up in the failure info the game gets: "300001&5&ex-6" for a price of 6.
     */
    static final String APP = "300001";
    static final int WARE = 5;
    example game;
    ActivityController<PayActivity> screen;
    PayActivity pay;

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        PayGateway.start();
        PayGateway.app(APP, "app-key-1");
        ShadowFenteNix.natives.clear();
        MyApplication.getInstance().isFastpaySuccesWithCardBinded = false; // a new game process
        // The game's activity hosts FenteNix, and the cashier's intent is started from it.
        game = Robolectric.buildActivity(example.class).setup().get();
        init("app-key-1");
        PayGateway.setBalance(token(), 0); // the device's wallet, which an earlier test may have filled
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
    }

    void init(String appKey) throws Exception {
        FenteNix.instance.init(APP, appKey);
        // The predata fetch completes asynchronously, so each init waits for the SUCCESS status
        // before any payment is asked for.
        await(() -> PreDataConstants.preGettingDataStatus == PreDataConstants.PreDataStatus.SUCCESS);
    }

    ConnectivityManager connectivity() {
        return (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static String token() {
        return OpenIdManager.getInstance().getTOKEN_ID();
    }

    /** The game asks to pay (yuan); the cashier opens. */
    void pay(int price) throws Exception {
        // Passes the ware id as a string, the price in yuan, and the order number "ex-" plus the
        // price, which comes back in the failure info.
        FenteNix.instance.requesPayment("" + WARE, price, "ex-" + price, "", "cp");
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // takes it off the queue, and the cashier is built from it by hand.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        pay = screen.get();
    }

    void hub(int price) throws Exception {
        pay(price);
        // The hub counts as ready once its price view exists, which can be after setup while
        // pricing runs.
        await(() -> view("tv_price_aipay") != null);
    }

    static int id(Context context, String name) {
        // getIdentifier returns 0 for an unknown name and no view has that id, so view() gives
        // null until a page is inflated.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    View view(String name) {
        return pay.findViewById(id(pay, name));
    }

    String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    static void idle() {
        // Runs every task queued on the main looper, so handlers posted by a click have run before
        // the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Dialog dialog, String button) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(button, "id",
                dialog.getContext().getPackageName())).performClick();
        // Idles after each click, so the work the click posts has run before the caller checks.
        idle();
    }

    /** A row of the page's channel list. */
    PayChannel row(int i) {
        // Casts the adapter's item, so every row of ll_paytype_aipay must be a PayChannel.
        return (PayChannel) ((ListView) view("ll_paytype_aipay")).getAdapter().getItem(i);
    }

    /** The pay types of the page's channel list. */
    List<Integer> channels() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < ((ListView) view("ll_paytype_aipay")).getAdapter().getCount(); i++) {
            types.add(row(i).payType);
        }
        return types;
    }

    /** Picks a channel of the page's list, opening the hub's "more" when it is hidden there. */
    void choose(int payType) {
        ListView list = (ListView) view("ll_paytype_aipay");
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (((PayChannel) rows.getItem(i)).payType == payType) {
                // Builds the row's view from the adapter and clicks that view itself, rather than
                // calling ListView.performItemClick.
                rows.getView(i, null, list).performClick();
                idle();
                return;
            }
        }
        // When the type is not listed, choose(0) clicks the row of pay type 0 (the hub's "more"),
        // then the search runs again on the list that click leaves.
        choose(0);
        choose(payType);
    }

    /** The result reached the game: the cashier closed, a toast, and the native call run on the GL view. */
    void assertGame(String toast, String... natives) {
        // Drains the looper first, so the toast and the native call posted by the result have
        // happened.
        idle();
        assertTrue(pay.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The natives are matched in full and in order; with no natives given, none may have been
        // recorded.
        assertEquals(List.of(natives), ShadowFenteNix.natives);
    }

    @Test
    public void balanceCoveringThePricePaysFromTheWallet() throws Exception {
        // 600 covers a price of 6 exactly, so the wallet ends at 0.
        PayGateway.setBalance(token(), 600);
        hub(6);
        assertEquals("6.00", text("tv_price_aipay"));
        assertEquals("商品5", text("tv_wares_name_aipay"));
        // Pay type 7 is the channel that pays from the wallet.
        choose(7);
        await(() -> pay.isFinishing());
        assertEquals(0, IpayAccountApi.getInstance().mBalance);
        assertGame("支付成功", "finish");
    }

    @Test
    public void walletShortAtTheGatewayUpdatesTheBalanceAndOffersRecharge() throws Exception {
        PayGateway.setBalance(token(), 600);
        hub(6);
        // The balance is lowered after the hub has priced the order, so the hub still offers the
        // wallet and only the gateway finds it short.
        PayGateway.setBalance(token(), 250);
        choose(7);
        await(() -> IpayAccountApi.getInstance().mBalance == 250);
        Dialog lacking = ShadowDialog.getLatestDialog();
        assertTrue(lacking.isShowing());
        // btn_2 of the shortage dialog opens the charge page rather than closing the cashier.
        click(lacking, "btn_2");
        await(() -> view("rl_charge_aipay") != null);
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void noNetworkFailsAtOnce() throws Exception {
        // With no active network the cashier fails as soon as it is set up, with no waiting; the
        // failure info carries an empty signValue.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        pay(6);
        assertGame("支付失败", "支付失败, signValue:, resultInfo:" + APP + "&" + WARE + "&ex-6");
    }

    @Test
    public void ownedWareShowsTheTipThenSucceeds() throws Exception {
        // The account already holds the ware, so a tip dialog comes first, and its btn_2 goes on
        // to success.
        PayGateway.grant(token(), WARE, 5);
        pay(6);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "btn_2");
        assertGame("支付成功", "finish");
    }

    @Test
    public void orderSignedWithAnotherKeyFailsAtPricing() throws Exception {
        // The gateway knows APP under app-key-1, so an order signed with another key is refused
        // when it is priced.
        init("wrong-key");
        pay(6);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("订单签名错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(
                pay.getResources().getIdentifier("tv_text", "id", pay.getPackageName()))).getText().toString());
        // btn_1 of the error dialog gives up and reports the failure to the game.
        click(ShadowDialog.getLatestDialog(), "btn_1");
        assertGame("支付失败", "支付失败, signValue:, resultInfo:" + APP + "&" + WARE + "&ex-6");
    }

    @Test
    public void backAsksToLeaveStaysOnTheHubOnCancelThenLeaves() throws Exception {
        hub(6);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back opens a leave dialog rather than closing the cashier.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog exit = ShadowDialog.getLatestDialog();
        click(exit, "btn_1"); // 取消
        assertTrue(!exit.isShowing() && !pay.isFinishing());
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        click(ShadowDialog.getLatestDialog(), "btn_2");
        assertGame("取消支付", "取消支付");
        // Counted before the destroy, so index sent is the record that this session adds.
        int sent = PayGateway.statistics().size();
        screen.destroy(); // the closed cashier sends its session's statistics: the app, the outcome and the events
        // Set to null so tearDown does not destroy the cashier a second time.
        screen = null;
        await(() -> PayGateway.statistics().size() > sent);
        JSONObject statistics = PayGateway.statistics().get(sent);
        assertEquals(APP, statistics.getString("appId"));
        assertEquals(1003, statistics.getInt("resultCode"));
        assertEquals(1101, statistics.getJSONArray("events").getJSONObject(0).getInt("code"));
    }

    @Test
    public void savedSignInTheServerRefusesStillReachesTheHub() throws Exception {
        SignInServer.register("player14", "secret01"); // its saved token below was re-issued since
        // Saves the account with a token the server no longer accepts, then reruns init so the
        // saved sign-in is tried.
        AccountCacheHelper.getInstance().saveAccount(game, "player14", "earlier-token");
        init("app-key-1");
        hub(6);
        // The refused sign-in leaves mIsActive false, yet the hub still loads.
        assertTrue(!IpayAccountApi.getInstance().mIsActive); // the device's anonymous session
    }

    @Test
    public void hubShowsTheNoticesAndDialsTheServicePhone() throws Exception {
        hub(6);
        assertEquals(View.VISIBLE, view("tv_notice_tip_aipay").getVisibility());
        view("tv_notice_aipay").performClick();
        View notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The text is matched exactly, including the four-space indents and the \r\n line ends the
        // notice is shown with.
        assertEquals("    公告\r\n\r\n    测试环境\r\n", ((TextView) notice.findViewById(id(pay, "tv_notice_aipay"))).getText().toString());
        // Closes the notice popup, so the next latest popup is the service one.
        notice.findViewById(id(pay, "tv_confirm_aipay")).performClick();
        view("iv_kefu_aipay").performClick();
        View service = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        service.findViewById(id(pay, "tv_phone_aipay")).performClick();
        // The phone number opens the dialler with ACTION_DIAL, which needs no call permission.
        Intent dial = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void switchingTheFeeTypeChangesThePrice() throws Exception {
        // Adds a second fee type for the ware, 月卡 at 1500, which is shown as 15.00.
        PayGateway.pricing(WARE, "月卡", 1500);
        hub(6);
        view("ll_feeinfo_aipay").performClick();
        ListView fees = (ListView) view("lv_feeinfo_aipay");
        assertEquals(View.VISIBLE, view("fl_feeinfo_aipay").getVisibility());
        // Position 1, the second row, is the fee type added above.
        fees.performItemClick(null, 1, 1);
        assertEquals("月卡", text("tv_feetype_aipay"));
        assertEquals("15.00", text("tv_price_aipay"));
    }

    /** The hub's account button: sign in, then the account page. */
    void accountPage(String user) throws Exception {
        SignInServer.register(user, "secret01");
        hub(6);
        ImageView account = (ImageView) view("iv_rightbutton_aipay");
        account.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(26112)).setText(user);
        ((EditText) login.findViewById(26129)).setText("secret01");
        // The login dialog's fields and button are found by literal ids, not resource names, so
        // these numbers must match the ids the dialog sets in code; the account page with
        // rl_charge_aipay appearing marks a successful sign-in.
        login.findViewById(26265).performClick();
        await(() -> view("rl_charge_aipay") != null);
        assertEquals(ResourceUtil.getDrawableId(game, "aipay_account_register_selector"),
                shadowOf(account.getDrawable()).getCreatedFromResId()); // the hub's icon now shows the signed-in account
    }

    @Test
    public void accountPageToastsAFailedChargeListThenListsTheChargeChannelsAndOpensTheAboutPage() throws Exception {
        accountPage("player11");
        assertEquals("用户名：player11", text("tv_name_aipay"));
        assertEquals("0", text("tv_balance_aipay"));
        assertEquals(View.VISIBLE, view("rl_charge_aipay").getVisibility()); // the pricing offers the wallet
        // Kept so it can be restored once the failing charge list has been tried.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null); // the charge list fails: a toast, and the account info stays
        view("rl_charge_aipay").performClick();
        idle();
        assertEquals("获取充值列表失败，请重试!", ShadowToast.getTextOfLatestToast());
        // sv_aipay, the account info, stays visible after the failure.
        assertEquals(View.VISIBLE, view("sv_aipay").getVisibility());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        chargeList();
        // no Alipay or Tenpay app: their web pages stand in, under the apps' names
        assertEquals(List.of(20, 21, 2, 8, 15, 22), channels());
        // Row 0 is pay type 20, listed under the name 渠道1.
        assertEquals("渠道1", row(0).name);

        view("iv_leftbutton_aipay").performClick(); // back to the account info
        view("rl_about_aipay").performClick();
        idle();
        assertEquals("fentenix3.2.73", text("tv_version_aipay"));
        view("iv_leftbutton_aipay").performClick();
        // The left button leads from the about page back to the account info.
        assertEquals(View.VISIBLE, view("sv_aipay").getVisibility());
    }

    /**
     * Fills in the card number and password, submits, and drains the looper so the form's toast or
     * result is in place.
     */
    void cardForm(String number, String password) {
        ((EditText) view("pay_no")).setText(number);
        ((EditText) view("pay_pass")).setText(password);
        view("btn_submit").performClick();
        idle();
    }

    @Test
    public void hubListsMissingAppsWebPagesAndNoPhoneCardWhenNoFaceValueCoversThePrice() throws Exception {
        hub(200); // the shipped face values reach 100 yuan; the wallet is empty, so every channel is listed
        // no Alipay or Tenpay app: their web pages stand in, under the apps' names
        assertEquals(List.of(7, 20, 21, 8, 15, 22), channels());
        // The name is on row 1 here, because the wallet, pay type 7, is listed first.
        assertEquals("渠道1", row(1).name);
    }

    @Test
    public void phoneCardFormChecksItsFields() throws Exception {
        hub(6);
        choose(2);
        assertEquals("10元", text("faceValue")); // the shipped face values of at least the price
        // The expected total is the price, 6, not the face value.
        assertEquals("总价6元", text("tv_predict_value"));
        // The checks come in order: empty number, empty password, a password shorter than 6
        // digits, then the face value against the price.
        cardForm("", "123456");
        assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
        cardForm("12345678901234567", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The form groups the number in fours: 17 digits become "1234 5678 9012 3456 7".
        assertEquals("1234 5678 9012 3456 7", ((EditText) view("pay_no")).getText().toString());
        cardForm("12345678901234567", "12345");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        view("faceValueLayout").performClick();
        // Item 1 of the face value list is 20元.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("20元", text("faceValue"));
        cardForm("12345678901234567", "123456");
        // A 20元 card is refused for a price of 6, and the cashier stays open.
        assertEquals("面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
    }

    /** A phone card of the price, through the gateway's card pay and the result query. */
    void payByPhoneCard(boolean paid) throws Exception {
        // With query_max_times 0 the result query does not retry, so an unpaid card reaches the
        // pending dialog at once.
        game.getSharedPreferences("fentenix_pay", 0).edit().putString("query_pertime_period", "0")
                .putString("query_max_times", "0").commit();
        // A price of 10 matches the 10元 face value the form starts on, so the card passes the face
        // value check.
        hub(10);
        if (paid) {
            // mTransID holds the order of the hub just opened, so that order can be marked paid
            // before the card is sent.
            markPaid();
        }
        choose(2);
        cardForm("12345678901234567", "123456");
    }

    @Test
    public void phoneCardPaidByTheCardsOwner() throws Exception {
        payByPhoneCard(true);
        await(() -> pay.isFinishing());
        assertGame("支付成功", "finish");
    }

    @Test
    public void phoneCardNotYetPaidEndsPending() throws Exception {
        payByPhoneCard(false);
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "btn_1"); // stop waiting
        // No native call is expected: the pending outcome reaches the game as a toast only.
        assertGame("支付正在处理中");
    }

    /** The plugin's outcome ran and the cashier still shows the hub: nothing went to the game. */
    void assertBackOnTheHub() throws Exception {
        // A dismissed LoadingDialog as the latest dialog marks the end of the plugin's attempt.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertTrue(!pay.isFinishing());
        assertTrue(ShadowFenteNix.natives.isEmpty());
        // The price is still the 6.00 of the order the test started with.
        assertEquals("6.00", text("tv_price_aipay"));
    }

    /** The test's own payment of the cashier's order at the gateway. */
    static void markPaid() {
        // mTransID is the static order id the cashier is working on at the moment of the call.
        PayGateway.markPaid(MyApplication.getInstance().mTransID);
    }

    /** The plugin, chosen from the hub, pays once its app answers paid; an unpaid answer left the cashier on the hub. */
    void paidOnTheSecondTry(int payType) throws Exception {
        // Marked before the new choice, so this second attempt finds the order paid.
        markPaid();
        choose(payType);
        await(() -> pay.isFinishing());
        assertGame("支付成功", "finish");
    }

    @Test
    public void alipayClientNotPaidStaysOnTheHubThenPaidSucceeds() throws Exception {
        PluginTests.install(game, "com.alipay.android.app");
        // The same partner, seller and client key as AliPayTest's clientReady, written here to the
        // game's preferences.
        game.getSharedPreferences("fentenix_pay", 0).edit().putString("ali_partner", "2088000000000001")
                .putString("ali_seller", "seller@example.com").putString("ali_alipay_public", AlipayClient.publicKey()).commit();
        // The client answers unpaid on the first try.
        AlipayClient.setPaid(false);
        hub(6);
        choose(1);
        assertBackOnTheHub();
        AlipayClient.setPaid(true);
        paidOnTheSecondTry(1);
    }

    void tenpayService(boolean paid) {
        PluginTests.install(game, "com.tenpay.android.service");
        game.getSharedPreferences("fentenix_pay", 0).edit().putString("bargainor_id", "1900000109").commit();
        // Sets whether the service answers paid; the tests change it between attempts.
        TenpayServiceHelper.setPaid(paid);
    }

    @Test
    public void tenpayServiceCancelledStaysOnTheHubThenPaidSucceeds() throws Exception {
        tenpayService(false);
        hub(6);
        choose(9);
        assertBackOnTheHub();
        TenpayServiceHelper.setPaid(true);
        paidOnTheSecondTry(9);
    }

    /** The one-click form of the channel's bound card opens over the cashier; it is filled and paid or not. */
    void payByOneClickCard(boolean paid) throws Exception {
        choose(15);
        // peek leaves the intent queued for getNextStartedActivity below; the form is a separate
        // activity, built by hand.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        UnbindCardActivity form = Robolectric.buildActivity(UnbindCardActivity.class, shadowOf(pay).getNextStartedActivity())
                .setup().get();
        // Read now, while the one-click order is current, because the SMS code and the paid marks
        // are keyed by it.
        String orderId = MyApplication.getInstance().mTransID;
        ((EditText) form.findViewById(id(form, "phoneNumber"))).setText("13800138000");
        form.findViewById(id(form, "getSmsCodeButton")).performClick();
        // Reaches into the form's payPresenter for its smsCodeSent flag and waits until it is
        // true.
        await(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(form, "payPresenter"), "smsCodeSent"));
        ((EditText) form.findViewById(id(form, "smsCode"))).setText(OneClickPayServer.smsCode(orderId));
        if (paid) {
            markPaid();
            // Both the gateway and the one-click server must record the order as paid.
            OneClickPayServer.markPaid(orderId);
        }
        form.findViewById(id(form, "payButton")).performClick();
        // The form finishes whether the card paid or not; idling then delivers its outcome to the
        // cashier.
        await(() -> form.isFinishing());
        idle();
    }

    @Test
    public void oneClickCardNotPaidStaysOnTheHubThenPaidWithTheNewCardOffersRegistration() throws Exception {
        OneClickPayServer.start();
        hub(6);
        payByOneClickCard(false);
        assertEquals("支付失败:订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
        assertTrue(ShadowFenteNix.natives.isEmpty());
        payByOneClickCard(true);
        // 34918 is matched as a literal id of a view on the register page.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(34918) != null);
        ShadowDialog.getLatestDialog().findViewById(34918).performClick(); // the register page: not now
        // The flag is set by the paid one-click payment with a new card; setUp clears it for the
        // next test.
        assertTrue(MyApplication.getInstance().isFastpaySuccesWithCardBinded);
        assertGame("支付成功", "finish");
    }

    /** The account page's 充值: the charge list is read and shown. */
    void chargeList() throws Exception {
        view("rl_charge_aipay").performClick();
        ListView list = (ListView) view("ll_paytype_aipay");
        // Waits, because the list fills after the click rather than within it.
        await(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void rechargeWithAPresetAmountChecksTheAmountAndCreditsTheWallet() throws Exception {
        tenpayService(true);
        accountPage("player13");
        chargeList();
        choose(9);
        EditText other = (EditText) view("et_other_value");
        // Both values fall outside 1 to 99999: 0 is below the range, and 100000 is one above its
        // top.
        for (String amount : new String[] { "0", "100000" }) {
            other.setText(amount);
            view("btn_submit").performClick();
            assertEquals("请输入1到99999元之间的充值金额", ShadowToast.getTextOfLatestToast());
        }
        // Cleared so the preset value is used, not a typed amount.
        other.setText("");
        ViewGroup values = (ViewGroup) view("v_charge_values");
        ((ViewGroup) values.getChildAt(1)).getChildAt(0).performClick(); // 10 yuan
        // 10 yuan predicts 100.0 coins, ten coins to the yuan.
        assertEquals("预计到账100.0币", text("tv_predict_value"));
        markPaid();
        PayGateway.setBalance(token(), 1000); // the wallet after the recharge
        view("btn_submit").performClick();
        await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored 1000 shows as 100, the coins the 10-yuan recharge predicted.
        assertEquals("100", text("tv_balance_aipay"));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void phoneCardRechargePaidAtTheGatewayCreditsTheWallet() throws Exception {
        accountPage("player14");
        chargeList();
        choose(2);
        view("faceValueLayout").performClick();
        // Item 3, the fourth face value, is 50元.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("50元", text("faceValue"));
        PayGateway.cardPaid("98765432109876543"); // the card pays the order its card pay makes
        PayGateway.setBalance(token(), 5000); // the wallet after the recharge
        cardForm("98765432109876543", "123456");
        await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored 5000 shows as 500, the coins for 50 yuan at ten to the yuan.
        assertEquals("500", text("tv_balance_aipay"));
    }
}
